/*
 * Drives the start-live flow for one page: setters gather title, category, tags, cover and source
 * into a single StartLiveInfo, prepareStartLive asks the start-live service for a room and stores
 * its room and program ids, and requestStartLive sends the collected info to start the broadcast.
 * On success it makes sure a room engine exists, passes entryType to the e-commerce service, and
 * opens RoomActivity while finishing the host fragment. prepareStartLive must succeed first,
 * because requestStartLive refuses to send while roomId is zero or negative. Outcomes are reported
 * through LiveStartResultReport and data-report quality tasks.
 */
package com.tencent.ilive.pages.livestart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.LiveFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pagefactory.LiveActivityType;
import com.tencent.ilive.pages.livestart.covercrop.CoverInfo;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.pages.room.RoomActivity;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.roomengine.RoomEngine;

import java.util.ArrayList;

public class LiveStartLogic {
    public UserEngine userEngine;
    public LiveFragment fragment;
    public LiveEngine liveEngine;
    public Context context;
    /**
     * Static and reassigned by every constructor, so getLogService returns the logger of the most
     * recently built instance, or null before any instance exists.
     */
    public static LogInterface logger;

    public static LogInterface getLogService() {
        return logger;
    }
    public ToastInterface toast;
    public StartLiveServiceInterface startLiveService;
    /**
     * Accumulates every setting for the start request; the setters mutate this one instance and
     * requestStartLive sends it as it stands.
     */
    public StartLiveInfo startLiveInfo = new StartLiveInfo();
    public LiveApplyRoomInfo applyRoomInfo;
    public final String TAG = "LiveStartLogic";
    /**
     * Passed unchanged to ECommerceServiceInterface.setGoodsNum once the live start succeeds.
     */
    public int entryType = 0;
    /**
     * starting and lastStartTime together gate requestStartLive: a call is ignored while a request
     * is in flight or within 2000 ms of the previous attempt.
     */
    public boolean starting = false;
    public long lastStartTime = 0;
    public AppGeneralInfoService appGeneralInfo;

    public LiveStartLogic(Context context, LiveEngine engine, LiveFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        liveEngine = engine;

        // Log and toast come from the LiveEngine passed in, while the start-live and app-info
        // services come from the shared user engine held by BizEngineMgr.
        logger = engine.getService(LogInterface.class);
        toast = engine.getService(ToastInterface.class);
        userEngine = BizEngineMgr.getInstance().getUserEngine();
        startLiveService = userEngine.getService(StartLiveServiceInterface.class);
        appGeneralInfo = userEngine.getService(AppGeneralInfoService.class);
    }

    /**
     * Result of prepareStartLive: onSuccess receives the tag of the applied room, onCancel is
     * chosen for fail code 1004 and onError for any other code.
     */
    public interface StartLivePrepareCallback {
        // 获取信息成功
        void onSuccess(String tag);
        // 获取信息失败
        void onCancel();
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Passed to requestStartLive, which invokes only onCancel, and only for fail code 1012.
     */
    public interface StartLiveUICallback {
        // 开播成功
        void onSuccess();
        // 开播失败
        void onError(int errorCode, String errorMsg);
        void onCancel();
    }

    public LocationInterface getLocationInterface() {
        return liveEngine.getService(LocationInterface.class);
    }

    public StartLiveInfo getStartInfo() {
        return startLiveInfo;
    }

    public void onDestroy() {

    }

    public void reportIdentityPageShow() {
        liveEngine.getService(DataReportInterface.class).newTask()
                .setPage("identity_page")
                .setPageDesc("实名认证页面")
                .setModule("window")
                .setModuleDesc("实名认证页面弹窗")
                .setActType("view")
                .setActTypeDesc("认证页面弹窗曝光")
                .addKeyValue("zt_str1", 1).send();
    }

    /**
     * Sends the same identity_page window event as reportIdentityPageShow, but as a click, with
     * clickType added under zt_str2.
     */
    public void reportRealNameClick(int clickType) {
        liveEngine.getService(DataReportInterface.class).newTask()
                .setPage("identity_page")
                .setPageDesc("实名认证页面")
                .setModule("window")
                .setModuleDesc("实名认证页面弹窗")
                .setActType("click")
                .setActTypeDesc("认证页面弹窗点击")
                .addKeyValue("zt_str1", 1).addKeyValue("zt_str2", clickType).send();
    }

    public void setSource(String source) {
        startLiveInfo.source = source;
    }

    public LiveApplyRoomInfo getApplyRoomInfo() {
        return applyRoomInfo;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setTitle(String title) {
        startLiveInfo.title = title;
    }

    public void setEnabledFlag(boolean isEnabled) {
        startLiveInfo.enabled = isEnabled;
    }

    /**
     * Appends the tag and creates the list on first use; there is no duplicate check, so adding
     * the same tag twice sends it twice.
     */
    public void addRoomTag(int tagGroup, String tagName, String tagVal) {
        RoomTagElement roomTagElement = new RoomTagElement();
        roomTagElement.tagGroup = tagGroup;
        roomTagElement.tagName = tagName;
        roomTagElement.tagVal = tagVal;
        if (startLiveInfo.roomTags == null) {
            startLiveInfo.roomTags = new ArrayList<>();
        }
        startLiveInfo.roomTags.add(roomTagElement);
    }

    public void setCategory(String category, String typeId, String typeName) {
        startLiveInfo.category = category;
        startLiveInfo.typeId = typeId;
        startLiveInfo.typeName = typeName;
    }

    public void applyCoverInfo(CoverInfo coverInfo) {
        // Logo fields are copied only when the cover was edited; for null or unedited input just
        // coverEdited is cleared, and any logo fields set earlier stay in startLiveInfo.
        if (coverInfo != null && coverInfo.edit) {
            startLiveInfo.roomLogo = coverInfo.roomLogo;
            startLiveInfo.roomLogoTime = coverInfo.roomLogoTime;
            startLiveInfo.roomLogo169 = coverInfo.roomLogo_16_9;
            startLiveInfo.roomLogo169Time = coverInfo.roomLogo_16_9_Time;
            startLiveInfo.roomLogo34 = coverInfo.roomLogo_3_4;
            startLiveInfo.roomLogo34Time = coverInfo.roomLogo_3_4_Time;
            startLiveInfo.coverEdited = true;
        } else {
            startLiveInfo.coverEdited = false;
        }
    }

    public void prepareStartLive(final StartLivePrepareCallback callback) {
        LiveApplyInfo liveApplyInfo = new LiveApplyInfo();
        liveApplyInfo.applyType = 0;
        startLiveService.requestApply(liveApplyInfo, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                // Keeps the room info for getApplyRoomInfo and copies roomId and programId, which
                // requestStartLive checks and startRoomActivity forwards; device info is captured
                // at this point too.
                applyRoomInfo = roomInfo;
                startLiveInfo.roomId = roomInfo.roomId;
                startLiveInfo.programId = roomInfo.programId;
                startLiveInfo.deviceInfo = DeviceInfoUtil.getDeviceInfo();
                logger.info(TAG, "startLivePrepare onSuccess:roomid=" + roomInfo.roomId);
                if (callback != null) {
                    callback.onSuccess(roomInfo.tag);
                }
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                logger.verbose(TAG, "startLivePrepare onFail:failCode=" + failCode + ";errMsg=" + errMsg);
                // A null callback is allowed; in that case the failure is only logged.
                if (callback != null) {
                    if (failCode == 1004) {
                        callback.onCancel();
                    } else {
                        callback.onError(failCode, errMsg);
                    }
                }
            }
        });
    }


    public void requestStartLive(final StartLiveUICallback uiCallback) {
        // Example: an attempt at t=10000 ms sets lastStartTime; a second tap at 11500 ms gives
        // 1500 < 2000 and is dropped, while one at 12100 ms proceeds if the first request has
        // finished.
        if (!starting && System.currentTimeMillis() - lastStartTime >= 2000) {
            // The timestamp is taken before the roomId check, so even a rejected attempt starts a
            // new 2000 ms window.
            lastStartTime = System.currentTimeMillis();
            starting = true;
            // The room must have come from prepareStartLive. starting is cleared here so that
            // later attempts are not blocked.
            if (startLiveInfo.roomId <= 0) {
                logger.verbose(TAG, "requestStartLive error roomId is null");
                starting = false;
                return;
            }

            liveEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLive").send();
            // machine carries the app version; source falls back to the OS version only when no
            // source was set and an OS version is available.
            startLiveInfo.machine = appGeneralInfo.getAppVersion();
            if (TextUtils.isEmpty(startLiveInfo.source) && !TextUtils.isEmpty(appGeneralInfo.getOsVersion())) {
                startLiveInfo.source = appGeneralInfo.getOsVersion();
            }
            logger.info(TAG, "requestStartLive start:roomid=" + startLiveInfo.roomId + ";machine=" + startLiveInfo.machine);
            startLiveService.startLive(startLiveInfo, new StartLiveCallback() {
                @Override
                public void onSuccess() {
                    logger.info(TAG, "requestStartLive onSuccess");
                    LiveStartResultReport.result = "1";
                    LiveStartResultReport.reportResult();

                    // Reuses the room engine registered in BizEngineMgr, or creates one from the
                    // user engine and registers it so later lookups get the same instance; the
                    // e-commerce service is then read from it.
                    RoomEngine roomEngine = BizEngineMgr.getInstance().getRoomEngine();
                    if (roomEngine == null) {
                        roomEngine = userEngine.createRoomEngine();
                        BizEngineMgr.getInstance().setRoomEngine(roomEngine);
                    }
                    ECommerceServiceInterface eCommerceServiceInterface = roomEngine.getService(ECommerceServiceInterface.class);
                    eCommerceServiceInterface.setGoodsNum(entryType);
                    liveEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLiveSucc").send();
                    // The room is opened and the fragment finished before starting is reset.
                    startRoomActivity();
                    starting = false;
                }

                @Override
                public void onFail(int failCode, String errMsg) {
                    logger.verbose(TAG, "requestStartLive onFail:failCode=" + failCode + ";errMsg=" + errMsg);
                    // Code 1007 shows the server message and reports 3, 1012 hands off to
                    // uiCallback.onCancel and reports 6, and any other code shows a generic retry
                    // toast and reports 5. Every branch then sends a startLiveFailed quality task
                    // carrying the code and clears starting.
                    if (failCode == 1007) {
                        toast.showMessage(errMsg);
                        LiveStartResultReport.result = "3";
                        LiveStartResultReport.reportResult();
                    } else if (failCode == 1012) {
                        uiCallback.onCancel();
                        LiveStartResultReport.result = "6";
                        LiveStartResultReport.reportResult();
                    } else {
                        toast.showMessage("开播失败，请重试");
                        LiveStartResultReport.result = "5";
                        LiveStartResultReport.reportResult();
                    }
                    liveEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLiveFailed").addKeyValue("zt_int1", failCode).send();
                    starting = false;
                }
            });
        }
    }


    /**
     * Builds the RoomActivity intent from the started room's ids and source and marks it landscape
     * when the context is not portrait. It launches through the fragment and then finishes the
     * fragment, leaving this page.
     */
    private void startRoomActivity() {
        Intent intent = new Intent();
        intent.putExtra("roomid", startLiveInfo.roomId);
        intent.putExtra("source", startLiveInfo.source);
        intent.putExtra("program_id", startLiveInfo.programId);
        intent.setClass(context, RoomActivity.class);
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP removes
        // activities stacked above an existing RoomActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("screen_orientation_landscape", !UIUtil.isPortrait(context));
        intent.putExtra("room_config_type", "entertainment");
        fragment.startLiveActivity(intent, LiveActivityType.LiveRoom);
        fragment.finish();
    }
}
