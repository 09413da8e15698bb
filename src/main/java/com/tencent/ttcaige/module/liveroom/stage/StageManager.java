/*
 * Bridges the SDK's audio-room media service to Flutter through one process-wide instance.
 * onEnterRoomForStage calls initServices, which pulls engines and services from the SDK, registers
 * eventHandler, and starts a worker thread and a main-thread handler; destroy later releases the
 * media service and stops that thread. SDK list and object events reach eventHandler, are
 * converted by StageUtil, and are pushed to the sinks Flutter has set through the setters. Volume
 * lists are converted on the worker thread and delivered on the main thread. Stage, mic,
 * audio-option and push-state requests go to the media service, and its ApiResult comes back
 * through the Flutter callback.
 */
package com.tencent.ttcaige.module.liveroom.stage;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.audioroommediaservice.model.AudioRoomUserDO;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.model.VolumeDataDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice.LiveInfoProvider;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveMediaInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.FlutterAPIResult;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.PlatformResultModel;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioRoomUser;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioVolume;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.InvitePush;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.SeatInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.StageAPIResponse;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StageManager {
    public static final String TAG = "StageManager";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile StageManager instance;

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static StageManager getInstance() {
        if (instance == null) {
            synchronized (StageManager.class) {
                if (instance == null) {
                    instance = new StageManager();
                }
            }
        }
        return instance;
    }

    //服务
    public UserEngine userEngine;
    public RoomEngine roomEngine;
    public AudioRoomMediaServiceInterface mediaService;
    public StartLiveServiceInterface startLiveService;
    public RoomServiceInterface roomService;

    /**
     * Bound to jsonParseThread's looper by initServices; postVolumeUpdate posts the volume
     * conversion here so it runs off the SDK's callback thread.
     */
    public Handler workHandler;
    public HandlerThread jsonParseThread;
    //缓存直播相关数据
    public LiveInfo liveInfo;
    /**
     * Cached by initServices; onEnterRoomForStage reads its userId as the joining user.
     */
    public LoginInfo loginInfo;

    //初始化服务
    public void initServices() {
        // Order matters here: roomEngine must exist before roomService is looked up on it, and
        // jsonParseThread must be started before getLooper is called. Each call starts a new
        // HandlerThread and calls addEventHandler again.
        userEngine = LiveSDK.userMgr;
        // Reuses the room engine held by BizEngineMgr, creating one first if none is stored, so
        // roomService comes from the shared engine.
        roomEngine = ensureRoomEngine();
        mediaService = userEngine.getService(AudioRoomMediaServiceInterface.class);
        startLiveService = userEngine.getService(StartLiveServiceInterface.class);
        roomService = roomEngine.getService(RoomServiceInterface.class);
        loginInfo = userEngine.getService(LoginServiceInterface.class).getLoginInfo();
        // From this point, SDK list and object events reach eventHandler.
        mediaService.addEventHandler(eventHandler);
        jsonParseThread = new HandlerThread("jsonParse");
        jsonParseThread.start();
        workHandler = new Handler(jsonParseThread.getLooper());
        // mainHandler is assigned only here, and postVolumeUpdate depends on it to hand volume
        // lists back to the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Releases what initServices() (or setAudioOption) set up; a room where the stage was never
     * used has neither.
     */
    public void destroy() {
        if (mediaService != null) {
            mediaService.release();
        }
        if (jsonParseThread != null) {
            stopWorkerThread();
        }
    }

    /**
     * Returns the room engine stored in BizEngineMgr. The first time, it creates the engine from
     * LiveSDK.userMgr and stores it, so repeated calls share one engine.
     */
    public RoomEngine ensureRoomEngine() {
        if (BizEngineMgr.getInstance().getRoomEngine() == null) {
            BizEngineMgr.getInstance().setRoomEngine(LiveSDK.userMgr.createRoomEngine());
        }
        return BizEngineMgr.getInstance().getRoomEngine();
    }

    //获取房间主播ID
    public long getAnchorId() {
        // Reads the anchor from LiveInfoProvider's current live info. A missing anchorInfo yields
        // 0, and onEnterRoomForStage treats 0 as a reason not to enter the audio room.
        LiveInfoProvider infoProvider = LiveInfoProvider.getInstance();
        LiveInfo liveInfoProvider = infoProvider.getLiveInfo();
        LiveAnchorInfo anchorInfo = liveInfoProvider.anchorInfo;
        return anchorInfo != null ? anchorInfo.uid : 0;
    }

    /**
     * The single handler registered with the media service. It switches on numeric event types and
     * forwards converted data to the Flutter sinks set through the setters below.
     */
    public AudioRoomMediaServiceInterface.EventHandler eventHandler = new AudioRoomMediaServiceInterface.EventHandler() {
        @Override
        public void onListEvent(int type, List<Object> list) {
            // The handlers cast elements to SeatInfoDO for type 1, to AudioRoomUserDO for type 2
            // and to VolumeDataDO for type 4.
            switch (type) {
                case 1:
                    notifySeatInfo(list);
                    break;
                case 2:
                    notifyPrivilegeList(list);
                    break;
                case 4:
                    postVolumeUpdate(list);
                    break;
                default:
                    break;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onObjectEvent(int type, Map<String, Object> result) {
            // Every object event is logged with its type and raw map before dispatch.
            Log.i(TAG, String.format("[P1] onObjectEvent %d result=%s", type, result));
            switch (type) {
                // Type 11 ignores result and reports the constant 1 to the stage-status stream.
                case 11:
                    stageStatusSink.success(1);
                    break;
                //邀请动作推送
                case 10:
                    // Type 10 always emits an InvitePush. toUid is filled only when the map holds
                    // a toUid object, and its uid defaults to an empty string, e.g.
                    // {"toUid":{"uid":"42"}} gives sdkUserId "42".
                    InvitePush invitePush = new InvitePush();
                    if (result != null) {
                        try {
                            // The map is wrapped in a JSONObject so nested values can be read with
                            // opt accessors. Any exception is swallowed, and the partly filled
                            // invitePush is still sent.
                            JSONObject jsonResult = new JSONObject(result);
                            MLog.logInfo(TAG, String.format("[P1] onObjectEvent jsonresult=%s", jsonResult.toString(1)));
                            JSONObject toUserIdJson = jsonResult.optJSONObject("toUid");
                            if (toUserIdJson != null) {
                                invitePush.toUid = new LiveUserId();
                                invitePush.toUid.sdkUserId = toUserIdJson.optString("uid", "");
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    invitePushSink.send(invitePush);
                    break;
                case 12:
                    Log.d(TAG, "in ObjectEvent_OnPendingListNumUpdate");
                    // Type 12 forwards the pending-list count. num stays 0 unless the map holds a
                    // Long under "num", so an Integer value, a missing key or a null map all
                    // report 0.
                    long num = 0;
                    try {
                        Object numData = result.get("num");
                        if (numData instanceof Long) {
                            num = (long) numData;
                            Log.d(TAG, "ObjectEvent_OnPendingListNumUpdate num long:" + num);
                        } else {
                            Log.d(TAG, "ObjectEvent_OnPendingListNumUpdate num:" + num);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    pendingNumSink.success(num);
                    break;
                case 14:
                    // Type 14 passes the raw result map through only when Flutter has set an error
                    // sink.
                    if (errorSink != null) {
                        errorSink.success(result);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Receives one InvitePush per type-10 object event.
     */
    public FlutterAPIEventSink<InvitePush> invitePushSink;

    public void setInvitePushSink(FlutterAPIEventSink<InvitePush> sink) {
        this.invitePushSink = sink;
    }


    /**
     * Receives the converted seat list for each non-empty type-1 list event.
     */
    public FlutterAPIEventSink<List<SeatInfo>> seatInfoSink;

    public void setSeatInfoSink(FlutterAPIEventSink<List<SeatInfo>> seatInfoSink) {
        this.seatInfoSink = seatInfoSink;
    }

    public void setErrorSink(EventChannel.EventSink errorSink) {
        MLog.logDebug(TAG, "listen_onErrorHappen");
        this.errorSink = errorSink;
    }

    public void setPendingNumSink(EventChannel.EventSink pendingNumSink) {
        this.pendingNumSink = pendingNumSink;
    }

    public void setStageStatusSink(EventChannel.EventSink stageStatusSink) {
        this.stageStatusSink = stageStatusSink;
    }

    /**
     * Fed from two places: type-12 events and successful getUserList calls.
     */
    public EventChannel.EventSink pendingNumSink;

    /**
     * Receives 1 on each type-11 object event.
     */
    public EventChannel.EventSink stageStatusSink;

    public FlutterAPIEventSink<List<AudioRoomUser>> privilegeListSink;

    public void setPrivilegeListSink(FlutterAPIEventSink<List<AudioRoomUser>> privilegeListEventSink) {
        MLog.logDebug(TAG, "listenPrivilegeListUpdate");
        this.privilegeListSink = privilegeListEventSink;
    }

    public EventChannel.EventSink errorSink;

    /**
     * Converts type-1 elements to SeatInfo in their original order. Null or empty lists send
     * nothing, and the list is built before the sink is checked.
     */
    private void notifySeatInfo(List<Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<SeatInfo> seatInfos = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            seatInfos.add(StageUtil.toSeatInfo((SeatInfoDO) data.get(i)));
        }
        if (seatInfoSink != null) {
            seatInfoSink.send(seatInfos);
        }
    }


    /**
     * Sent as the seat list is: null or empty lists are dropped, every element is an
     * AudioRoomUserDO.
     */
    private void notifyPrivilegeList(List<Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<AudioRoomUser> users = new ArrayList<>();
        for (Object user : data) {
            users.add(StageUtil.toAudioRoomUser((AudioRoomUserDO) user));
        }
        if (privilegeListSink != null) {
            privilegeListSink.send(users);
        }
    }

    /**
     * Asks the media service for on-stage users. The Flutter callback gets the converted ids with
     * the result's code and message; only on code 0 is the list size also pushed to
     * pendingNumSink, e.g. three users gives 3.
     */
    public void getUserList(FlutterAPIResult<PlatformResultModel> callback) {
        mediaService.getOnStageUsers((res, list) -> {
            callback.success(StageUtil.toPlatformResult(list, res));
            if (res.code == 0) {
                pendingNumSink.success(list.size());
            }
        });
    }

    /**
     * Posts to the main looper; created in initServices.
     */
    public Handler mainHandler;

    /**
     * Receives volume batches on the main thread, via postVolumeUpdate.
     */
    public FlutterAPIEventSink<List<AudioVolume>> volumeSink;

    public void setVolumeSink(FlutterAPIEventSink<List<AudioVolume>> volumeSink) {
        this.volumeSink = volumeSink;
    }

    /**
     * 在工作线程转换音量数据，再切回主线程回调
     */
    private void postVolumeUpdate(List<Object> dataList) {
        // Null or empty lists are dropped before any thread hop. The runnable captures dataList
        // and reads it on jsonParseThread after this method has returned.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AudioVolume> volumeList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    volumeList.add(StageUtil.toAudioVolume((VolumeDataDO) dataList.get(i)));
                }

                // The second hop through mainHandler means volumeSink is called only on the main
                // looper. If Flutter has not set the sink, the batch is logged and discarded.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (volumeSink != null) {
                            volumeSink.send(volumeList);
                        } else {
                            MLog.logDebug(TAG, "volumeUpdateEventSink is null");
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the Flutter operator through StageUtil.toStageOperator, e.g. 1 becomes GET_ON_STAGE,
     * and passes null as the fourth argument. Flutter receives the SDK's code and message whether
     * the operation succeeded or failed.
     */
    public void setStage(LiveUserId userId, long seatId, int mStageOperator, FlutterAPIResult<StageAPIResponse> callback) {
        MLog.logDebug(TAG, "setStage called:" + userId + "," + seatId + ",op:" + mStageOperator);
        mediaService.operateStage(StageUtil.toSdkUserIdDO(userId), seatId, StageUtil.toStageOperator(mStageOperator)
                , null, new AudioRoomMediaServiceInterface.ApiResultCallback<Void>() {
                    @Override
                    public void onResult(ApiResult res, Void data) {
                        MLog.logDebug(TAG, "setStage: " + mStageOperator + ", " + res + "");
                        callback.success(StageUtil.toStageResponse(res));
                    }
                });
    }

    /**
     * Mic operator codes go through StageUtil.toMicOperator, e.g. 3 becomes MIC_FORBID and unknown
     * codes become MIC_FORBID_CANCEL. The SDK result's code and message are returned either way.
     */
    public void setMic(LiveUserId userId, int mMicOperator, FlutterAPIResult<StageAPIResponse> callback) {
        MLog.logDebug(TAG, "setMic called:" + userId + ",op:" + mMicOperator);
        mediaService.operateMic(StageUtil.toSdkUserIdDO(userId),
                StageUtil.toMicOperator(mMicOperator),
                new AudioRoomMediaServiceInterface.ApiResultCallback<Void>() {
                    @Override
                    public void onResult(ApiResult res, Void data) {
                        MLog.logDebug(TAG, "setMic: " + mMicOperator + ", " + res + "");
                        callback.success(StageUtil.toStageResponse(res));
                    }
                });
    }

    /**
     * Option keys Flutter may send; setAudioOption maps each to the AUDIO_OPTION constant of the
     * same name.
     */
    private static final String ANS_FLAG = "ANS_FLAG";
    private static final String AEC_FLAG = "AEC_FLAG";
    private static final String AGC_FLAG = "AGC_FLAG";

    /**
     * Accepted option arguments, each mapped to the AUDIO_OPTION_ARGUMENT constant of the same
     * name.
     */
    private static final String FLAG_FORCE_TURN_ON = "FLAG_FORCE_TURN_ON";
    private static final String FLAG_FORCE_TURN_OFF = "FLAG_FORCE_TURN_OFF";
    private static final String FLAG_CANCEL_OPTION = "FLAG_CANCEL_OPTION";
    private static final String FLAG_LEVEL_LOWEST = "FLAG_LEVEL_LOWEST";
    private static final String FLAG_LEVEL_LOW = "FLAG_LEVEL_LOW";
    private static final String FLAG_LEVEL_MEDIUM = "FLAG_LEVEL_MEDIUM";
    private static final String FLAG_LEVEL_HIGH = "FLAG_LEVEL_HIGH";

    /**
     * Works without initServices, because initMediaService fetches the service on demand. Both
     * strings are checked before the SDK is called: an unknown value answers with error code "-1"
     * and returns. For example, AEC_FLAG with FLAG_LEVEL_HIGH is applied and answered with
     * success(null).
     */
    public void setAudioOption(String option, String optionArg, MethodChannel.Result result) {
        initMediaService();
        AudioRoomMediaServiceInterface.AUDIO_OPTION audioOption;
        switch (option) {
            case ANS_FLAG:
                audioOption = AudioRoomMediaServiceInterface.AUDIO_OPTION.ANS_FLAG;
                break;
            case AEC_FLAG:
                audioOption = AudioRoomMediaServiceInterface.AUDIO_OPTION.AEC_FLAG;
                break;
            case AGC_FLAG:
                audioOption = AudioRoomMediaServiceInterface.AUDIO_OPTION.AGC_FLAG;
                break;
            default:
                String errorMsg = "IllegalArgumentException Unknown option " + option;
                result.error("-1", errorMsg, new IllegalArgumentException(errorMsg));
                return;
        }

        AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT audioOptionArg;
        switch (optionArg) {
            case FLAG_FORCE_TURN_ON:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_FORCE_TURN_ON;
                break;
            case FLAG_FORCE_TURN_OFF:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_FORCE_TURN_OFF;
                break;
            case FLAG_CANCEL_OPTION:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_CANCEL_OPTION;
                break;
            case FLAG_LEVEL_LOWEST:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_LEVEL_LOWEST;
                break;
            case FLAG_LEVEL_LOW:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_LEVEL_LOW;
                break;
            case FLAG_LEVEL_MEDIUM:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_LEVEL_MEDIUM;
                break;
            case FLAG_LEVEL_HIGH:
                audioOptionArg = AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT.FLAG_LEVEL_HIGH;
                break;
            default:
                String errorMsg = "IllegalArgumentException Unknown option argument " + optionArg;
                result.error("-1", errorMsg, new IllegalArgumentException(errorMsg));
                return;
        }
        mediaService.setAudioOption(audioOption, audioOptionArg);
        result.success(null);
    }

    /**
     * Initialises services first, then joins the audio room only when the room has a non-zero
     * anchor id and media extra data. Otherwise it returns with services initialised but without
     * entering.
     */
    public void onEnterRoomForStage(long roomId) {
        MLog.logDebug(TAG, "onEnterRoomForStage called " + roomId);
        initServices();
        LiveInfoProvider infoProvider = LiveInfoProvider.getInstance();
        LiveInfo liveInfoProvider = infoProvider.getLiveInfo();
        LiveMediaInfo mediaInfo = liveInfoProvider.mediaInfo;
        byte[] extraData = mediaInfo != null ? mediaInfo.extraData : null;
        long ownerId = getAnchorId();
        if (ownerId == 0 || extraData == null) {
            return;
        }
        // liveInfo is fetched from roomService here and cached in the field; appId and programId
        // are read from its roomInfo.
        liveInfo = roomService.getLiveInfo();
        int appId = liveInfo.roomInfo.appId;
        long userId = loginInfo.userId;
        // Room push is initialised for this app and room before enterRoom is called, with roomId
        // cast to int for this call.
        roomEngine.getService(RoomPushServiceInterface.class).init(appId, (int) roomId);
        AudioRoomMediaServiceInterface.EnterRoomParams params = new AudioRoomMediaServiceInterface.EnterRoomParams();
        params.roomId = roomId;
        params.ownerUid = ownerId;
        params.extraData = extraData;
        // The logged-in user's uid becomes the SDK user id for the join.
        params.userId = UserIdDO.createFromUid(userId);
        params.programId = liveInfo.roomInfo.programId;

        mediaService.enterRoom(params);
    }

    /**
     * Fetches the media service only when it is unset, making sure a room engine exists first.
     * Unlike initServices, it registers no event handler and starts no thread.
     */
    private void initMediaService() {
        if (mediaService == null) {
            ensureRoomEngine();
            mediaService = LiveSDK.userMgr.getService(AudioRoomMediaServiceInterface.class);
        }

    }

    /**
     * Passes pushType to setRoomState unchanged and returns the result's code and message to
     * Flutter.
     */
    public void refreshEventPush(int pushType, FlutterAPIResult<StageAPIResponse> apiResult) {
        mediaService.setRoomState(pushType, new AudioRoomMediaServiceInterface.ApiResultCallback<Void>() {
            @Override
            public void onResult(ApiResult result, Void data) {
                MLog.logDebug(TAG, "refreshEventPush:" + pushType + "," + result.toString());
                apiResult.success(StageUtil.toStageResponse(result));
            }
        });
    }

    /**
     * HandlerThread.quit stops the worker looper and discards messages still queued. destroy calls
     * this only when jsonParseThread exists, and workHandler is created together with that thread.
     */
    public void stopWorkerThread() {
        workHandler.removeCallbacks(null);
        jsonParseThread.quit();
    }
}
