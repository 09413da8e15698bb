/*
 * Adapts the room audience service for the audience UI. The constructor fetches the service once
 * from the room engine. The query and event methods wrap the service callbacks, and each wrapper
 * turns every UserServer record into a UserUI through copyToUserUI before calling the UI's own
 * callback or listener. The logger and data reporter are looked up again on each call, the logger
 * from the room engine and the reporter from ServiceAccessorMgr's accessor.
 */
package com.tencent.ilive.uifactory.roomaudiencecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoomAudienceAdapterImpl implements RoomAudienceAdapter {
    public static final String TAG = "RoomAudienceAdapterImpl";

    /**
     * Read once in the constructor and kept for the adapter's whole life. Every query and listener
     * registration below goes through this one reference.
     */
    public final RoomAudienceServiceInterface audienceService;

    public RoomAudienceAdapterImpl() {
        this.audienceService = BizEngineMgr.getInstance().getRoomEngine().getService(RoomAudienceServiceInterface.class);
    }

    @Override
    public PanConfig getPanConfig() {
        PanConfig config = new PanConfig();
        config.panName = "";
        return config;
    }

    @Override
    public LogInterface getLogger() {
        return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
    }

    @Override
    public DataReportInterface getDataReporter() {
        return ServiceAccessorMgr.getInstance().getServiceAccessor().getService(DataReportInterface.class);
    }

    @Override
    public void release() {
        audienceService.start();
    }

    @Override
    public void refreshList() {
        audienceService.stop();
    }

    // 查询观众列表
    @Override
    public void fetchAudienceList(long start, int page, final ISeverUIBack callback) {
        // The start and page values go to queryUsers unchanged. On success the entries are
        // converted in their original order into an ArrayList, and nextPage and offset are
        // forwarded untouched so the caller can ask for the following page. An empty result still
        // reaches the callback as an empty list. Errors are logged and passed on with the same
        // code and message.
        audienceService.queryUsers(start, page, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int offset) {
                logDebug("query success...");
                List<UserUI> userUIList = new ArrayList<>();
                for (UserServer server : list) {
                    UserUI ui = convertToUserUI(server);
                    userUIList.add(ui);
                }
                callback.onSuccess(userUIList, nextPage, offset);
            }

            @Override
            public void onError(int code, String msg) {
                logDebug("error, queryUserList: " + code + ", " + msg);
                callback.onError(code, msg);
            }
        });
    }

    // 查询排行榜观众列表，失败时不回调
    @Override
    public void fetchAudienceById(long start, long userId, final ISeverUIBack callback) {
        // The start and userId values go to queryRoomUsers. Each converted entry is marked isAdmin
        // before it is appended, so the caller receives the whole page in server order with that
        // flag set.
        audienceService.queryRoomUsers(start, userId, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int offset) {
                logDebug("query rank list success...");
                List<UserUI> adminUIList = new LinkedList<>();
                for (UserServer server : list) {
                    UserUI ui = convertToUserUI(server);
                    ui.isAdmin = true;
                    adminUIList.add(ui);
                }
                callback.onSuccess(adminUIList, nextPage, offset);
            }

            @Override
            public void onError(int code, String msg) {
                logDebug("error, queryRankUserList: " + code + ", " + msg);
            }
        });
    }

    // 所有事件回调
    @Override
    public void setUserEventListener(final IUserUIEvent listener) {
        // Registers a wrapper rather than the UI listener itself, so the service only ever deals
        // in UserServer objects and the UI only in UserUI objects.
        audienceService.setUserEventListener(new RoomAudienceServiceInterface.IUserEvent() {
            // 观众退场
            @Override
            public void onUserEnter(long roomId, UserServer user, int remain) {
                logDebug("user exit...");
                listener.onUserRemove(roomId, convertToUserUI(user), remain);
            }

            // 观众进场
            @Override
            public void onUserExit(long roomId, UserServer user, int remain) {
                logDebug("user enter...");
                listener.onUserAdd(roomId, convertToUserUI(user), remain);
            }

            @Override
            public void onUserListUpdate(List<UserServer> users) {
                logDebug("user userRankChanged...");
                // Builds a full replacement list with every entry flagged isAdmin and hands it to
                // onUsersReset in the order the service delivered it.
                List<UserUI> userUIList = new LinkedList<>();
                for (UserServer user : users) {
                    UserUI ui = convertToUserUI(user);
                    ui.isAdmin = true;
                    userUIList.add(ui);
                }
                listener.onUsersReset(userUIList);
            }
        });
    }

    /**
     * UserServer转换成UserUI
     *
     * @return UserUI
     */
    public static UserUI convertToUserUI(UserServer user) {
        // Delegates straight to copyToUserUI. Both methods are static, so conversion needs no
        // adapter instance.
        return copyToUserUI(user);
    }

    /**
     * 复制user信息
     *
     * @param user server user
     * @return ui
     */
    public static UserUI copyToUserUI(UserServer user) {
        // A new UserUI is created on each call, and six fields are copied across under new names:
        // uin becomes userId, nickName becomes nickname, faceUrl becomes avatarUrl, and enterTime
        // becomes joinTime.
        UserUI ui = new UserUI();
        ui.userId = user.uin;
        ui.nickname = user.nickName;
        ui.avatarUrl = user.faceUrl;
        ui.joinTime = user.enterTime;
        ui.businessUid = user.businessUid;
        ui.clientType = user.clientType;
        System.currentTimeMillis();
        ui.isMuted = true;
        return ui;
    }

    private void logDebug(String msg) {
        // Prefixes the message with the calling thread's id in braces. For example, thread 12
        // logging "query success..." writes "{12} mika debug: query success..." under TAG.
        getLogger().i(TAG, String.format("{%s} mika debug: %s", Thread.currentThread().getId(), msg));
    }
}
