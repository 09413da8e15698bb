/*
 * Serves the room-moderation calls that arrive from Flutter by turning their string ids into longs
 * and forwarding them to the supervision service of the current room engine. The calls cover admin
 * checks and changes, kick-out checks and kicks, chat-ban checks and changes, reports, and the ban
 * and admin lists. Every call answers its MethodChannel.Result once, from inside the service
 * callback, so replies arrive later than the call returns. The two list queries take a second step
 * through LiveUserManager to pair each SDK uid with a business user id before sending a JSON
 * object. Admin status pushes go out through one shared event sink that subscribeAdminPush sets
 * and cancelAdminPush clears, with the listener added once per admin service.
 */
package com.tencent.ttcaige.module.liveroom.admin;

import android.text.TextUtils;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.supervisionservice.BanChatImpl;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.liveroom.admin.idl.LiveRoomAdminAPIModule;
import com.tencent.ttcaige.module.liveroom.jsonmodel.ForbiddenLiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.member.LiveUserManager;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete handler behind the dispatcher in LiveRoomAdminAPIModule. The uid and anchorUid strings
 * must be decimal numbers: Long.parseLong throws NumberFormatException for anything else,
 * including the empty string the dispatcher passes for a missing key, and the call ends there
 * before any service request.
 */
public class LiveRoomAdminAPIModuleImpl extends LiveRoomAdminAPIModule {

    /**
     * Reply codes sent through result.success by setRoomAdmin and setForbidden. A failed service
     * call sends its own errCode the same way, so the Flutter side reads one integer: 0 for
     * success, -99 when the service confirmed a different uid than the one asked for, anything
     * else a service error code.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -99;

    /**
     * Shared by subscribeAdminPush, which sets it, cancelAdminPush, which clears it, and the admin
     * status listener, which reads it again on each event; while it is null, events are dropped.
     */
    public EventChannel.EventSink eventSink;

    /**
     * The admin service the status listener was added to, so it is added only once per service.
     */
    private RoomAdminInterface listenedRoomAdmin;

    /**
     * Looked up on every call, not cached in this class. When the first lookup gives null, the
     * engine from the second source is passed to BizEngineMgr.getInstance().setRoomEngine(...)
     * before it is returned.
     */
    public static RoomEngine getRoomEngine() {
        RoomEngine roomEngine = BizEngineMgr.getInstance().getRoomEngine();
        if(roomEngine == null) {
            roomEngine = BizEngineMgr.getInstance().getUserEngine().createRoomEngine();
            BizEngineMgr.getInstance().setRoomEngine(roomEngine);
        }
        return roomEngine;
    }

    /**
     * Answers true only when the service says the user is an admin and also echoes back the same
     * uid that was asked about; a reply for another uid counts as false. Failures go out as a
     * Flutter error whose code is errCode as text.
     */
    @Override
    public void queryIsRoomAdmin(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result) {
        // queryIsAdmin takes the anchor first, then the room, then the user.
        getRoomEngine().getService(SupervisionServiceInterface.class)
                .getRoomAdmin().queryIsAdmin(Long.parseLong(anchorUid),
                        flutterRoomId, Long.parseLong(uid), new RoomAdminInterface.QueryIsAdminCallback() {
            @Override
            public void onSuccess(long repliedUid, boolean isAdmin) {
                result.success(repliedUid == Long.parseLong(uid) && isAdmin);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.error(String.valueOf(errCode), errMsg, null);
            }
        });
    }

    @Override
    public void queryIsKickedOut(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result) {
        // Read from the room's kick-out history; one page of the most the service asks for (200).
        getRoomEngine().getService(SupervisionServiceInterface.class)
                .getKickOutRoom().queryKickOutHistory(Long.parseLong(anchorUid), flutterRoomId, 0, 200,
                        new KickOutRoomInterface.QueryKickOutHistoryCallback() {
            @Override
            public void onSuccess(List<PunishedUserInfo> kickOutList, int nextIndex, boolean isEnd) {
                boolean kickedOut = false;
                // A null list is treated as empty and gives false. The |= keeps scanning after a
                // match, and the result is true if any entry's uid equals the requested one; for
                // example, entries 7 and 42 with uid "42" give true. nextIndex and isEnd are not
                // read.
                for (int i = 0; kickOutList != null && i < kickOutList.size(); i++) {
                    kickedOut |= kickOutList.get(i).userInfo.uid == Long.parseLong(uid);
                }
                result.success(kickedOut);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.error(String.valueOf(errCode), errMsg, null);
            }
        });
    }

    /**
     * Only clears the sink. The admin status listener stays registered and listenedRoomAdmin is
     * kept, so a later subscribeAdminPush on the same service reuses that listener instead of
     * adding another.
     */
    @Override
    public void cancelAdminPush() {
        eventSink = null;
    }

    /**
     * queryIsBanedChat takes the room id first and the uid before the anchor, unlike the admin and
     * kick-out calls, which start with the anchor. The reply is true only for a ban on the echoed
     * uid that matches the one asked about.
     */
    @Override
    public void queryIsForbidden(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result) {
        getRoomEngine().getService(SupervisionServiceInterface.class)
                .getBanChat().queryIsBanedChat(flutterRoomId,
                        Long.parseLong(uid), Long.parseLong(anchorUid), new BanChatInterface.QueryIsBanedChatCallback() {
            @Override
            public void onSuccess(long repliedUid, boolean isBanned) {
                result.success(repliedUid == Long.parseLong(uid) && isBanned);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.error(String.valueOf(errCode), errMsg, null);
            }
        });
    }

    /**
     * Replies through result.success even when the service fails, with an integer code as
     * described at SUCCESS_CODE. For example, setting uid "42" when the service echoes 42 gives 0,
     * an echo of 43 gives -99, and a failure with errCode 1005 gives 1005. The anchorId in the
     * success reply is not checked.
     */
    @Override
    public void setRoomAdmin(boolean isAdmin, String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result) {
        SupervisionServiceInterface supervisionService = getRoomEngine().getService(SupervisionServiceInterface.class);
        RoomAdminInterface roomAdminInterface = supervisionService.getRoomAdmin();
        // True sets the admin and false removes it; both follow the same reply rules.
        if (isAdmin){          // 前端传递数据
            roomAdminInterface.setAdmin(Long.parseLong(anchorUid), flutterRoomId, Long.parseLong(uid),
                    new RoomAdminInterface.SetAdminCallback() {
                        @Override
                        public void onSuccess(long userId, long anchorId) {
                            MLog.logDebug(LOG_TAG, "setRoomAdmin true success");
                            if(userId == Long.parseLong(uid)) {
                                result.success(SUCCESS_CODE);
                            } else {
                                result.success(ERROR_CODE);
                            }
                        }

                        @Override
                        public void onFail(boolean isTimeout, int errCode, String errMsg) {
                            MLog.logDebug(LOG_TAG, "setRoomAdmin true fail" + errCode);
                            result.success(errCode);
                        }
                    });
        } else {
            roomAdminInterface.cancelAdmin(Long.parseLong(anchorUid), flutterRoomId, Long.parseLong(uid),
                    new RoomAdminInterface.SetAdminCallback() {
                        @Override
                        public void onSuccess(long userId, long anchorId) {
                            MLog.logDebug(LOG_TAG, "setRoomAdmin false success");
                            if(userId == Long.parseLong(uid)) {
                                result.success(SUCCESS_CODE);
                            } else {
                                result.success(ERROR_CODE);
                            }
                        }

                        @Override
                        public void onFail(boolean isTimeout, int errCode, String errMsg) {
                            MLog.logDebug(LOG_TAG, "setRoomAdmin false fail" + errCode);
                            result.success(errCode);
                        }
                    });
        }
    }

    /**
     * timeLen comes from the "menuId" key in the dispatcher and is passed through unchanged.
     * Unlike setRoomAdmin, this replies with a boolean, true only when the echoed uid matches, and
     * sends service failures through result.error.
     */
    @Override
    public void kickOutUser(String uid, String anchorUid, long flutterRoomId, int timeLen,
                               MethodChannel.Result result) {
        SupervisionServiceInterface supervisionService = getRoomEngine().getService(SupervisionServiceInterface.class);
        supervisionService.getKickOutRoom().kickOutUser(Long.parseLong(anchorUid), flutterRoomId, Long.parseLong(uid), timeLen,
                new KickOutRoomInterface.KickOutUserCallback() {
            @Override
            public void onSuccess(long repliedUid) {
                result.success(repliedUid == Long.parseLong(uid));
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.error(String.valueOf(errCode), errMsg, null);
            }
        });
    }

    /**
     * One callback serves both branches, so ban and unban reply with the same integer codes as
     * setRoomAdmin: 0, -99 on a uid mismatch, or the service errCode, all via result.success.
     */
    @Override
    public void setForbidden(boolean isForbidden, String uid, String anchorUid, long flutterRoomId, int timeLen, MethodChannel.Result result) {
        SupervisionServiceInterface supervisionService = getRoomEngine().getService(SupervisionServiceInterface.class);
        BanChatInterface banChatInterface = supervisionService.getBanChat();
        BanChatInterface.SetBanChatCallback callback = new BanChatInterface.SetBanChatCallback() {
            @Override
            public void onSuccess(long repliedUid) {
                if(repliedUid == Long.parseLong(uid)) {
                    result.success(SUCCESS_CODE);
                } else {
                    result.success(ERROR_CODE);
                }
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.success(errCode);
            }
        };
        // banChat takes the room, then the anchor, then the user. The cancel path calls setBanChat
        // with the room and user only, so anchorUid is parsed only when banning.
        if (isForbidden) { // 前端传递数据
            banChatInterface.banChat(flutterRoomId, Long.parseLong(anchorUid), Long.parseLong(uid),
                    timeLen, callback);
        } else {
            // Unbanning takes no timeLen, so timeLen is ignored when isForbidden is false.
            banChatInterface.setBanChat(flutterRoomId, Long.parseLong(uid), 0, BanChatImpl.OPT_CANCEL, callback);
        }
    }

    @Override
    public void reportUser(String uid, String anchorUid, long flutterRoomId, String reason, MethodChannel.Result result) {
        // Same reply rules as kickOutUser: true when the report went through. The room has no
        // sub-room, so its own id goes as the sub-room id.
        getRoomEngine().getService(SupervisionServiceInterface.class).getReport()
                .report(Long.parseLong(anchorUid), flutterRoomId, flutterRoomId, Long.parseLong(uid), reason,
                        new ReportInterface.ReportCallback() {
                    @Override
                    public void onSuccess(long repliedUid) {
                        // Any success reply gives true; repliedUid is not compared here.
                        result.success(true);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        result.error(String.valueOf(errCode), errMsg, null);
                    }
                });
    }

    /**
     * Fetches one page of the room's chat-ban history, asks LiveUserManager for the business ids
     * of those users, and replies with a JSON object holding list, finished and totalNum.
     * startIndex and count go to the service as given, and totalNum and finished are passed back
     * unchanged so the caller can page.
     */
    @Override
    public void queryForbiddenUserList(String anchorUid, long flutterRoomId, int startIndex, int count,
                                          final MethodChannel.Result result) {

        getRoomEngine()
                .getService(SupervisionServiceInterface.class)
                .getBanChat().queryBanedHistory(flutterRoomId, Long.parseLong(anchorUid), startIndex,
                count, new BanChatInterface.QueryBanedHistoryCallback() {
                            @Override
                            public void onSuccess(final List<PunishedUserInfo> punishedUsers, int totalNum, final boolean finished) {
                                // A null or empty page skips the id lookup but still sends the
                                // same three keys with an empty list, so the Flutter side can read
                                // every reply the same way.
                                if(punishedUsers == null || punishedUsers.isEmpty()) {
                                    List<ForbiddenLiveUserId> forbiddenList = new ArrayList<>(0);
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("list", JSONUtils.listToJsonArray(forbiddenList, ForbiddenLiveUserId.class));
                                        jsonObject.put("finished", finished);
                                        jsonObject.put("totalNum", totalNum);
                                        result.success(jsonObject);
                                    } catch (JSONException e) {
                                        result.error("-1", e.getMessage(), null);
                                    }
                                    return;
                                }
                                // The pairing below matches by uid text, not by position, so the
                                // order of the lookup reply does not matter.
                                List<Long> uids = new ArrayList<>(punishedUsers.size());
                                for (PunishedUserInfo punishedUserInfo : punishedUsers) {
                                    uids.add(punishedUserInfo.userInfo.uid);
                                }
                                LiveUserManager.getInstance().
                                        batchQueryBizUserIds(uids, new LiveUserManager.BatchQueryBizUserIdListCallback() {
                                            @Override
                                            public void onSuccess(List<LiveUserId> list) {

                                                List<ForbiddenLiveUserId> forbiddenList = new ArrayList<>(list.size());
                                                // Builds one entry per punished user, in page order,
                                                // even if the lookup returned fewer ids. For uid
                                                // 1001, sdkUserId becomes "1001" and is compared
                                                // with each LiveUserId.sdkUserId; the first equal
                                                // one supplies bizUserId, and with no match
                                                // bizUserId keeps the value a new
                                                // ForbiddenLiveUserId starts with.
                                                for (PunishedUserInfo punishedUser : punishedUsers) {
                                                    ForbiddenLiveUserId forbiddenLiveUserId = new ForbiddenLiveUserId();
                                                    forbiddenLiveUserId.sdkUserId = String.valueOf(punishedUser.userInfo.uid);
                                                    forbiddenLiveUserId.endTime = punishedUser.endTime;
                                                    for (LiveUserId liveUserId : list) {
                                                        if(TextUtils.equals(liveUserId.sdkUserId, forbiddenLiveUserId.sdkUserId)) {
                                                            forbiddenLiveUserId.bizUserId = liveUserId.bizUserId;
                                                            break;
                                                        }
                                                    }
                                                    forbiddenList.add(forbiddenLiveUserId);
                                                }

                                                // A JSONException while building the reply goes out
                                                // as error code "-1".
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("list", JSONUtils.listToJsonArray(forbiddenList, ForbiddenLiveUserId.class));
                                                    jsonObject.put("finished", finished);
                                                    jsonObject.put("totalNum", totalNum);
                                                    result.success(jsonObject);
                                                } catch (JSONException e) {
                                                    result.error("-1", e.getMessage(), null);
                                                }
                                            }

                                            // A failed id lookup fails the whole query; the ban
                                            // page already fetched is not sent.
                                            @Override
                                            public void onError(boolean isTimeout, int errCode, String errMsg) {
                                                result.error(String.valueOf(errCode), errMsg, null);
                                            }
                                        });
                            }

                            @Override
                            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                                result.error(String.valueOf(errCode), errMsg, null);
                            }
                        });
    }

    /**
     * Follows the same two-step flow as queryForbiddenUserList, without paging: the whole admin
     * list is read, business ids are looked up, and the reply is a JSON object with only a list
     * key of LiveUserId entries.
     */
    @Override
    public void queryAllAdminList(String anchorUid, long flutterRoomId, final MethodChannel.Result result) {
        MLog.logDebug(LOG_TAG, "queryAllAdminList:" + anchorUid + "," + flutterRoomId);
        getRoomEngine().getService(SupervisionServiceInterface.class)
                .getRoomAdmin()
                .queryAdminList(Long.parseLong(anchorUid), flutterRoomId, new RoomAdminInterface.QueryAdminListCallback() {
                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        MLog.logError(LOG_TAG, "queryAllAdminList fail" + errCode + "," + errMsg);
                        result.error(String.valueOf(errCode), errMsg, null);
                    }

                    @Override
                    public void onSuccess(final RoomAdminList roomAdminList) {
                        MLog.logDebug(LOG_TAG, "queryAllAdminList onSuccess");
                        // A null roomAdminList, a null admins field or an empty admins list all
                        // lead to a reply with an empty list.
                        if(roomAdminList == null || roomAdminList.admins == null || roomAdminList.admins.isEmpty()) {
                            MLog.logDebug(LOG_TAG, "admin list is empty");
                            ArrayList<LiveUserId> liveUserIds = new ArrayList<>(0);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("list", JSONUtils.listToJsonArray(liveUserIds, LiveUserId.class));
                                result.success(jsonObject);
                            } catch (JSONException e) {
                                result.error("-1", e.getMessage(), null);
                            }
                            return;
                        }
                        List<Long> uids = new ArrayList<>(roomAdminList.admins.size());
                        for (RoomAdminInfo roomAdminInfo : roomAdminList.admins) {
                            uids.add(roomAdminInfo.userInfo.uid);
                            MLog.logDebug(LOG_TAG, "admin sdk uid :" + roomAdminInfo.userInfo.uid);
                        }
                        MLog.logDebug(LOG_TAG, "queryAllAdminList onSuccess" + uids.size());

                        LiveUserManager.getInstance().batchQueryBizUserIds(uids,
                                new LiveUserManager.BatchQueryBizUserIdListCallback() {
                                    @Override
                                    public void onSuccess(List<LiveUserId> list) {
                                        MLog.logDebug(LOG_TAG, "query userinfo success" + list.size());

                                        List<LiveUserId> liveUserIds = new ArrayList<>(list.size());
                                        // Builds from roomAdminList.admins, which the callback
                                        // still holds. Each admin gives one LiveUserId, with
                                        // bizUserId filled from the first lookup entry whose
                                        // sdkUserId equals the uid as text.
                                        for (RoomAdminInfo roomAdminInfo : roomAdminList.admins) {
                                            LiveUserId liveUserId = new LiveUserId();
                                            liveUserId.sdkUserId = String.valueOf(roomAdminInfo.userInfo.uid);
                                            for (LiveUserId bizUserId : list) {
                                                MLog.logDebug(LOG_TAG, "bizUserId" + bizUserId);
                                                if(TextUtils.equals(bizUserId.sdkUserId, String.valueOf(roomAdminInfo.userInfo.uid))) {
                                                    liveUserId.bizUserId = bizUserId.bizUserId;
                                                    break;
                                                }
                                            }
                                            liveUserIds.add(liveUserId);
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("list", JSONUtils.listToJsonArray(liveUserIds, LiveUserId.class));
                                            MLog.logDebug(LOG_TAG, "result data:" + jsonObject);
                                            result.success(jsonObject);
                                        } catch (JSONException e) {
                                            result.error("-1", e.getMessage(), null);
                                        }
                                    }

                                    @Override
                                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                                        MLog.logError(LOG_TAG, "query userinfo onFail:" + errCode + "," + errMsg);
                                        result.error(String.valueOf(errCode), errMsg, null);
                                    }
                                });


                    }
                });
    }

    /**
     * Replaces the sink on every call, but adds a listener only when the room engine's admin
     * service differs from the one already listened to. For example, subscribe, cancel, then
     * subscribe on the same service leaves one listener that sends to the newest sink. After the
     * room engine changes, a new subscribe adds a listener on the new service; the listener on the
     * earlier service is not removed here and also sends to this field.
     */
    @Override
    public void subscribeAdminPush(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
        MLog.logDebug(LOG_TAG, "listen_listenAdminPush");
        RoomAdminInterface roomAdmin = getRoomEngine().getService(SupervisionServiceInterface.class)
                .getRoomAdmin();
        if (roomAdmin == listenedRoomAdmin) {
            return;
        }
        listenedRoomAdmin = roomAdmin;
        roomAdmin.addAdminStatusListener(new RoomAdminInterface.OnAdminStatusChangedListener() {
            @Override
            public void onAdminStatusChanged(boolean mustGetText, String userId) {
                MLog.logDebug(LOG_TAG, "listen_listenAdminPush sucess" + mustGetText);
                EventChannel.EventSink sink = LiveRoomAdminAPIModuleImpl.this.eventSink;
                if (sink != null) {
                    sink.success(mustGetText);
                }
            }
        });
    }

}
