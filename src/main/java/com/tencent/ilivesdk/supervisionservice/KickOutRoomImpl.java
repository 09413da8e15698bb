/*
 * Sends requests to kick a user out of a room, cancel a kick and page through kick-out history,
 * and forwards push 254 messages to registered listeners. The constructor asks for type-2 admin
 * reasons and registers the push handler. onReasonsLoaded keeps only type-2 lists in adminReasons,
 * which getAdminReasons returns. Kick, cancel and history requests go over the channel with first
 * argument 1549 and second argument 6, 17 or 16. Their replies follow one pattern: a nonzero ret
 * or a parse failure goes to reportError, and a zero ret goes to onSuccess. release undoes the
 * push registration and drops listeners and reasons.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.livechatcheck.nano.PushMsg_KickOutSomebody;
import com.tencent.protobuf.iliveAdminSvr.nano.CancelKickOutSomebodyReq;
import com.tencent.protobuf.iliveAdminSvr.nano.CancelKickOutSomebodyRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.GetKickOutUserReq;
import com.tencent.protobuf.iliveAdminSvr.nano.GetKickOutUserRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.KickOutSomebodyReq;
import com.tencent.protobuf.iliveAdminSvr.nano.KickOutSomebodyRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.RoomUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class KickOutRoomImpl extends SupervisionBase implements KickOutRoomInterface {
    public static final String TAG = "KickOutRoomImpl";

    /**
     * Null until a non-empty type-2 reason list arrives, and null again after release;
     * getAdminReasons hands out this same list object.
     */
    public List<AdminReason> adminReasons;

    /**
     * Created lazily by addKickedOutListener; holds each listener at most once, in the order
     * added, which is also the order in which pushes are delivered.
     */
    public List<OnKickedOutOfRoomListener> kickedOutListeners;

    /**
     * Taken from the adapter when the push handler is registered; release unregisters it and
     * clears the field.
     */
    public PushReceiver pushReceiver;

    /**
     * Both steps run on construction, so every instance immediately sends a reasons request and
     * registers for push 254; only release undoes the registration.
     */
    public KickOutRoomImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        // reason type 2: kick-out reasons
        queryAdminReasons(2);
        registerKickOutPush();
    }

    /**
     * Unregisters the push receiver before clearing listeners and reasons. Each field is
     * null-checked, so a second call does nothing. Nothing in this class registers the push
     * handler again afterwards.
     */
    public void release() {
        if (null != pushReceiver) {
            pushReceiver.unregister();
            pushReceiver = null;
        }

        if (null != kickedOutListeners) {
            kickedOutListeners.clear();
            kickedOutListeners = null;
        }

        if (null != adminReasons) {
            adminReasons.clear();
            adminReasons = null;
        }
    }

    private void registerKickOutPush() {
        pushReceiver = adapter.getPushReceiver();
        pushReceiver.register(254, new PushCallback() {
            @Override
            public void onPush(int cmd, byte[] resp) {
                // Repeats the registration filter, so any other command delivered to this callback
                // is ignored.
                if (cmd != 254) {
                    return;
                }

                logInfo( "recv set kick out of room push (0xfe)");

                try {
                    PushMsg_KickOutSomebody push = PushMsg_KickOutSomebody.parseFrom(resp);
                    // The push's msg bytes are decoded as UTF-8 and passed unchanged to every
                    // non-null listener. With no listeners the push is only logged, and a parse
                    // failure is logged without notifying anyone.
                    String msg = new String(push.msg, StandardCharsets.UTF_8);
                    logInfo( "recv set kick out of room push (0xfe) -> msg=" + msg);

                    if (null != kickedOutListeners && !kickedOutListeners.isEmpty()) {
                        for (OnKickedOutOfRoomListener listener : kickedOutListeners) {
                            if (null != listener) {
                                listener.onKickedOut(msg);
                            }
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    logInfo( "recv set kick out of room push (0xfe) -> parse exception: " + e.toString());
                }
            }
        });
    }

    @Override
    public void addKickedOutListener(OnKickedOutOfRoomListener listener) {
        // Null listeners are ignored, and one already present (by equals) is not added again, so
        // adding the same listener twice still gives one onKickedOut call per push.
        if (null == listener) {
            return;
        }

        if (null == kickedOutListeners) {
            kickedOutListeners = new ArrayList<>();
        }

        if (!kickedOutListeners.contains(listener)) {
            kickedOutListeners.add(listener);
        }
    }

    @Override
    public void removeKickedOutListener(OnKickedOutOfRoomListener listener) {
        // Does nothing when no listener was ever added or when this listener is absent.
        if (null != kickedOutListeners && kickedOutListeners.contains(listener)) {
            kickedOutListeners.remove(listener);
        }
    }

    @Override
    public List<AdminReason> getAdminReasons() {
        return adminReasons;
    }

    @Override
    public void onReasonsLoaded(int reasonType, List<AdminReason> reasons) {
        // Only type-2 lists are kept. A null or empty list leaves the previous reasons in place,
        // while a non-empty one replaces them entirely. Example: holding [a, b] and receiving [c]
        // leaves [c].
        if (reasonType == 2) {
            if (null != reasons && !reasons.isEmpty()) {
                if (null == adminReasons) {
                    adminReasons = new ArrayList<>();
                }
                adminReasons.clear();
                adminReasons.addAll(reasons);
            }
        }
    }

    @Override
    public void kickOutUser(final long masterUin, final long roomId, final long userUin, final int reasonId,
                            final KickOutUserCallback callback) {
        // validateRequest checks the three ids; reasonId appears only in the description string.
        if (validateRequest("kickOutUser-> reasonId=" + reasonId, callback,
                masterUin, roomId, userUin)) {
            return;
        }

        KickOutSomebodyReq req = new KickOutSomebodyReq();
        req.masterUid = masterUin;
        // The acting admin is always the logged-in user, and menuId carries the caller's reasonId.
        req.adminUid = adapter.getLoginService().getLoginInfo().userId;
        req.roomId = roomId;
        req.targetUid = userUin;
        req.menuId = reasonId;

        adapter.getChannel().sendRequest(1549, 6,
                MessageNano.toByteArray(req), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        if (null == callback) {
                            return;
                        }

                        try {
                            KickOutSomebodyRsp rsp = KickOutSomebodyRsp.parseFrom(resp);
                            // The ret check comes before the log line, so a failed kick is not
                            // logged here and is left to reportError. Success returns the target
                            // userUin, not the master or the room.
                            if (rsp.ret != 0) {
                                reportError("kickOutUser-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                                return;
                            }

                            logInfo( "kickOutUser-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg);
                            callback.onSuccess(userUin);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("kickOutUser-> onRecv-> parse exception", false,
                                    -1, e.toString(), callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("kickOutUser-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }

    @Override
    public void cancelKickOutUser(final long masterUin, final long roomId, final long userUin,
                                  final KickOutUserCallback callback) {
        if (validateRequest("cancelKickOutUser", callback, masterUin, roomId, userUin)) {
            return;
        }

        // Same ids and admin as kickOutUser but with no reason, sent with second argument 17.
        CancelKickOutSomebodyReq pkg = new CancelKickOutSomebodyReq();
        pkg.masterUid = masterUin;
        pkg.adminUid = adapter.getLoginService().getLoginInfo().userId;
        pkg.roomId = roomId;
        pkg.targetUid = userUin;

        adapter.getChannel().sendRequest(1549, 17,
                MessageNano.toByteArray(pkg), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        if (null == callback) {
                            return;
                        }

                        try {
                            CancelKickOutSomebodyRsp rsp = CancelKickOutSomebodyRsp.parseFrom(resp);
                            logInfo( "cancelKickOutUser-> onRecv-> retcode=" + rsp.ret
                                    + ", errMsg=" + rsp.errMsg);

                            if (0 != rsp.ret) {
                                reportError("cancelKickOutUser-> onRecv", false, rsp.ret,
                                        rsp.errMsg, callback);
                                return;
                            }

                            callback.onSuccess(userUin);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("cancelKickOutUser-> onRecv-> parse exception",
                                    false, -1, e.toString(), callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("cancelKickOutUser-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }

    @Override
    public void queryKickOutHistory(final long masterUin, final long roomId, int start, int num,
                                    final QueryKickOutHistoryCallback callback) {
        if (validateRequest("queryKickOutHistory", callback, masterUin, roomId, num)) {
            return;
        }

        // Same clamping as block history: a start below 0 becomes 0 and a num above 200 becomes
        // 200. For example, start=3, num=250 sends pageNum=3 and qunatity=200.
        int startParam = start < 0 ? 0 : start;
        int numParam = num > 200 ? 200 : num;

        GetKickOutUserReq pkg = new GetKickOutUserReq();
        pkg.masterUid = masterUin;
        pkg.roomId = roomId;
        pkg.pageNum = startParam;
        pkg.qunatity = numParam;
        byte[] buff = MessageNano.toByteArray(pkg);

        adapter.getChannel().sendRequest(1549, 16, buff,
                new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        if (null == callback) {
                            return;
                        }

                        try {
                            GetKickOutUserRsp rsp = GetKickOutUserRsp.parseFrom(resp);
                            logInfo( "queryKickOutHistory-> onRecv-> retcode=" + rsp.ret
                                    + ", errMsg=" + rsp.errMsg);

                            if (0 != rsp.ret) {
                                reportError("queryKickOutHistory-> onRecv", false, rsp.ret,
                                        rsp.errMsg, callback);
                                return;
                            }

                            // Only isEnd equal to 1 marks the last page, so 2 gives false here,
                            // unlike block history, where any nonzero value does. sum is passed
                            // through as the reply gives it, and history is null when the page is
                            // empty.
                            int sum = rsp.sum;
                            boolean isEnd = rsp.isEnd == 1 ? true : false;

                            List<PunishedUserInfo> history = parseKickOutList(rsp);

                            callback.onSuccess(history, sum, isEnd);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("queryKickOutHistory-> onRecv-> parse exception",
                                    false, -1, e.toString(), callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("queryKickOutHistory-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }

    /**
     * Builds one PunishedUserInfo per non-null RoomUserInfo, in reply order, and returns null
     * rather than an empty list when userList is null or empty. The boolean gender maps true to
     * WOMAN and false to MAN, faceUrl is copied as the logo URL, opTime becomes endTime, and
     * signature is left unset.
     */
    private List<PunishedUserInfo> parseKickOutList(GetKickOutUserRsp rsp) {
        if (rsp.userList == null || rsp.userList.length <= 0){
            logInfo( "parseKickOutList-> rsp.userList is null ");
            return null;
        }

        logInfo( "parseKickOutList-> rsp.userList = " + rsp.userList.length);

        List<PunishedUserInfo> kickOutUsers = new ArrayList<>();

        for (RoomUserInfo roomUserInfo : rsp.userList) {
            if (null == roomUserInfo) {
                continue;
            }

            SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
            userInfo.uid = roomUserInfo.uid;
            userInfo.gender = roomUserInfo.gender ? SpvSimpleUserInfo.Gender.WOMAN
                    : SpvSimpleUserInfo.Gender.MAN;
            userInfo.nick = roomUserInfo.nickName;
            userInfo.logoUrl = roomUserInfo.faceUrl;

            PunishedUserInfo user = new PunishedUserInfo();
            user.userInfo = userInfo;
            user.endTime = roomUserInfo.opTime;

            kickOutUsers.add(user);

            logInfo( "parseKickOutList-> userInfo=" + user.toString());
        }

        return kickOutUsers;
    }
}
