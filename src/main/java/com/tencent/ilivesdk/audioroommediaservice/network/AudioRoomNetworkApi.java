/*
 * Builds the room's protobuf requests, sends them over the context's channel and turns each reply
 * into a typed NetworkCallback result. Each request method fills a nano message from the room
 * context or its arguments, logs a COMMON_REQUEST_TO_SERVER (or heartbeat) event, and calls
 * sendRequest with either the SERVICE_NAME plus a string command or a numeric command pair. The
 * reply path is built by ChannelCallbackFactory from the same label and a parseFrom reference, so
 * the request log and the response log carry matching "what" values. The only shared mutable state
 * is the static cachedMediaInfo array used by heartbeats.
 */
package com.tencent.ilivesdk.audioroommediaservice.network;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomMediaService;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.logic.EventMonitor;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.AuthMsgInfo;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.Extinfo;
import com.tencent.ilivesdk.audioroommediaservice.nano.MediaInfo;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqCustomBusinessDataCmd;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqMicrophoneOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqPendingInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqSeatInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqStageOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.Resolution;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespCustomBusinessDataCmd;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespMicrophoneOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespPendingInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespSeatInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespStageOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespUserPrivilegeList;
import com.tencent.ilivesdk.audioroommediaservice.nano.SendHeartBeatReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.SendHeartBeatRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdRsp;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

/**
 * Stateless apart from the context and factory, so one instance can serve any number of concurrent
 * requests; each call builds its own request and callback.
 */
public class AudioRoomNetworkApi {
    public static final String TAG = "AudioRoomNetworkApi";
    public static final String SERVICE_NAME = "mvlive.proxy.trpc";
    public final AudioRoomContext context;
    /**
     * Made once per API instance from the same context, so every response and error event goes to
     * that context's event monitor.
     */
    public final ChannelCallbackFactory callbackFactory;

    public AudioRoomNetworkApi(AudioRoomContext context) {
        this.context = context;
        callbackFactory = new ChannelCallbackFactory(context);
    }

    /**
     * Asks for the room's pending list; the room id is read from the context at call time, so the
     * request follows whatever room the context currently holds.
     */
    public void requestPendingList(NetworkCallback<RespPendingInfoList> networkCallback) {
        ReqPendingInfoList req = new ReqPendingInfoList();
        req.roomId = context.getRoomId();

        // The label string passed here is passed again as methodTag below, which lets the request
        // and response monitor events be matched.
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u6392\u9ea6\u5217\u8868", "req", req.toString());
        // String-command requests go to SERVICE_NAME with one of the *_CMD constants; the body is
        // the serialized nano message.
        context.getChannel().sendRequest(SERVICE_NAME, PENDING_LIST_CMD, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u6392\u9ea6\u5217\u8868", networkCallback, RespPendingInfoList::parseFrom)
        );
    }

    /**
     * Same flow as requestPendingList, but with SEAT_LIST_CMD and a RespSeatInfoList parser.
     */
    public void requestSeatList(NetworkCallback<RespSeatInfoList> networkCallback) {
        ReqSeatInfoList req = new ReqSeatInfoList();
        req.roomId = context.getRoomId();
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u5ea7\u4f4d\u5217\u8868", "req", req.toString());
        context.getChannel().sendRequest(SERVICE_NAME, SEAT_LIST_CMD, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u5ea7\u4f4d\u5217\u8868", networkCallback, RespSeatInfoList::parseFrom)
        );
    }

    /**
     * Sends a body carrying only the room id under PRIVILEGE_LIST_CMD and parses the reply as
     * RespUserPrivilegeList.
     */
    public void requestPrivilegeList(NetworkCallback<RespUserPrivilegeList> networkCallback) {
        ReqPendingInfoList req = new ReqPendingInfoList();
        req.roomId = context.getRoomId();
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u6743\u9650\u5217\u8868", "req", req.toString());
        context.getChannel().sendRequest(SERVICE_NAME, PRIVILEGE_LIST_CMD, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u6743\u9650\u5217\u8868", networkCallback, RespUserPrivilegeList::parseFrom)
        );
    }

    /**
     * op is copied into the request type unchecked, so its allowed values are whatever the server
     * accepts for MICRO_OPERATE_CMD.
     */
    public void operateMicrophone(UserIdDO targetUser, int op, NetworkCallback<RespMicrophoneOperate> networkCallback) {
        ReqMicrophoneOperate req = new ReqMicrophoneOperate();
        req.roomId = context.getRoomId();
        // The target is logged via String.valueOf, so a null target logs as "null" in the monitor
        // event.
        req.targetUid = UserIdDO.toNano(targetUser);
        req.type = op;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u9ea6\u514b\u98ce\u64cd\u4f5c", "target", String.valueOf(targetUser), "op", String.valueOf(op), "req", req.toString());
        context.getChannel().sendRequest(SERVICE_NAME, MICRO_OPERATE_CMD, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u9ea6\u514b\u98ce\u64cd\u4f5c", networkCallback, RespMicrophoneOperate::parseFrom)
        );
    }

    /**
     * Guest path of changeAnchorStatus: it uses LiveType.GUEST_LIVE and takes the master anchor
     * from enterRoomParams.masterTinyId.
     */
    public void changeGuestLiveStatus(AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams, LiveOperation stopLive, NetworkCallback<ChangeAnchorStatusRsp> networkCallback) {
        changeAnchorStatus(enterRoomParams, stopLive, LiveType.GUEST_LIVE, enterRoomParams.masterTinyId, networkCallback);
    }

    /**
     * seatId and op are passed through as given; the monitor event records room id, user, op and
     * the full request.
     */
    public void operateStage(UserIdDO userIdDO, int seatId, int op, NetworkCallback<RespStageOperate> networkCallback) {
        ReqStageOperate req = new ReqStageOperate();
        req.roomId = context.getRoomId();
        req.userId = UserIdDO.toNano(userIdDO);
        req.seatId = seatId;
        req.type = op;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u4e0a\u4e0b\u53f0", "roomId", String.valueOf(req.roomId), "uid", String.valueOf(userIdDO), "op", String.valueOf(op), "req", req.toString());
        context.getChannel().sendRequest(SERVICE_NAME, STAGE_OPERATE_CMD, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u4e0a\u4e0b\u53f0", networkCallback, RespStageOperate::parseFrom)
        );
    }

    /**
     * businessReq is sent as opaque bytes; only the room id is added around it, and the reply's
     * payload is left for the caller to decode.
     */
    public void sendCustomBusinessRequest(byte[] businessReq, NetworkCallback<RespCustomBusinessDataCmd> networkCallback) {
        ReqCustomBusinessDataCmd cmd = new ReqCustomBusinessDataCmd();
        cmd.roomId = context.getRoomId();
        cmd.businessReq = businessReq;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u901a\u7528\u6269\u5c55\u534f\u8bae", "req", cmd.toString());
        context.getChannel().sendRequest(SERVICE_NAME, CUSTOM_BUSINESS_CMD, MessageNano.toByteArray(cmd),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u901a\u7528\u6269\u5c55\u534f\u8bae", networkCallback, RespCustomBusinessDataCmd::parseFrom)
        );
    }

    /**
     * Unlike the other requests, this one goes to a numeric command pair and carries its own auth
     * block built from the login info.
     */
    public void requestTinyIdsByUid(@NonNull long[] uids, NetworkCallback<UserId2TinyIdRsp> networkCallback) {
        // With no uids, nothing is sent: the callback runs at once, on the caller's thread, with a
        // null error and an empty response.
        if (uids.length == 0) {
            networkCallback.onResult(null, new UserId2TinyIdRsp());
            return;
        }
        UserId2TinyIdReq cmd = new UserId2TinyIdReq();
        cmd.targetUid = uids;
        // Any exception while reading the app id ends the call here; the callback gets error code
        // -1 and no request is sent.
        try {
            cmd.sdkappid = context.getAppGeneralInfo().getSdkAppId();
        } catch (Exception e) {
            MLog.error(TAG, "requestTinyIdsByUid, get APPID failed!");
            networkCallback.onResult(new NetworkError(-1, "\u8bf7\u6c42\u65e0\u6548, appid\u6709\u8bef", false), null);
            return;
        }
        // Token and appUid are read from the login info at call time, so this must run after login
        // info is set or the auth fields reflect stale or absent values.
        AuthMsgInfo authMsgInfo = new AuthMsgInfo();
        authMsgInfo.authKey = context.getLoginService().getLoginInfo().token;
        authMsgInfo.authTinyid = context.getLoginService().getLoginInfo().appUid;
        authMsgInfo.authType = 35;
        cmd.authInfo = authMsgInfo;
        byte[] req = MessageNano.toByteArray(cmd);
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", "\u7528Uid\u6362TinyId", "req", cmd.toString());
        context.getChannel().sendRequest(29464, 5, req, callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, "\u7528Uid\u6362TinyId", networkCallback, UserId2TinyIdRsp::parseFrom)
        );
    }

    /**
     * Shared body for start/stop of normal and guest live. Example: a guest start sends to 20481
     * with command 19, liveType 6, enableLinkMic 1, an empty sceneId and masterAnchor set to the
     * caller's masterTinyId.
     */
    private void changeAnchorStatus(AudioRoomMediaServiceInterface.EnterRoomParams params, LiveOperation operation, LiveType liveType, long masterTinyId, NetworkCallback<ChangeAnchorStatusRsp> networkCallback) {
        ChangeAnchorStatusReq req = new ChangeAnchorStatusReq();
        // roomid gets the id narrowed to int, while u64Roomid carries the full long value.
        req.roomid = (int) params.roomId;
        req.u64Roomid = params.roomId;
        // parseInt throws NumberFormatException if the client type string is not a decimal
        // integer, and this method does not catch it.
        req.clientType = Integer.parseInt(context.getAppGeneralInfo().getClientType());
        req.liveType = liveType.type;
        // usersig is set only for a non-null, non-empty signature, hex-encoded; otherwise the
        // field keeps the message default.
        if (params.userSig != null && params.userSig.length > 0) {
            req.usersig = HexUtil.bytesToHex(params.userSig);
        }
        req.sdkType = 1;
        req.avType = 1;
        // Only normal live sends a scene id (programId); guest live sends an empty string.
        req.sceneId = liveType == LiveType.NORMAL_LIVE ? params.programId : "";
        req.masterAnchor = masterTinyId;
        // Normal live sends 0 and guest live sends 1, so link-mic is tied to the live type.
        req.enableLinkMic = liveType == LiveType.NORMAL_LIVE ? 0 : 1;
        req.roomGameType = 0;

        // Extra info carries the device model, the app version name and a fixed 720x1280
        // resolution, independent of the real screen.
        Extinfo extinfo = new Extinfo();
        extinfo.phoneType = Build.MODEL;
        extinfo.clientVersion = AppInfoUtil.getVersionName(AudioRoomMediaService.getAppContext());

        Resolution resolution = new Resolution();
        resolution.height = 1280;
        resolution.width = 720;

        extinfo.resolution = resolution;
        req.extinfo = extinfo;
        byte[] bytes = MessageNano.toByteArray(req);

        // The label joins the enum names, for example START_LIVE with NORMAL_LIVE, and the same
        // string tags the response events.
        String what = "\u5f00\u5173\u64ad=" + operation + "|\u7c7b\u578b=" + liveType;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.COMMON_REQUEST_TO_SERVER, "what", what, "req", "roomid: " + req.roomid + ", liveType: " + req.liveType + ", sceneId: " + req.sceneId);
        // The command comes from LiveOperation, so START_LIVE sends 19 and STOP_LIVE sends 20 on
        // the same 20481 channel.
        context.getChannel().sendRequest(
                20481, operation.cmd, bytes,
                callbackFactory.createCallback(EventMonitor.MonitorEvent.COMMON_RESPONSE_FROM_SERVER, what, networkCallback, ChangeAnchorStatusRsp::parseFrom)
        );
    }

    /**
     * Normal live passes 0 as the master anchor, since there is no separate master in this mode.
     */
    public void changeNormalLiveStatus(AudioRoomMediaServiceInterface.EnterRoomParams params, LiveOperation operation, NetworkCallback<ChangeAnchorStatusRsp> networkCallback) {
        changeAnchorStatus(params, operation, LiveType.NORMAL_LIVE, 0, networkCallback);
    }

    /**
     * Heartbeats are logged under the LIVE_HEARTBEAT_* events instead of the common
     * request/response events.
     */
    public void sendHeartBeat(AudioRoomMediaServiceInterface.EnterRoomParams params, LiveType liveType, NetworkCallback<SendHeartBeatRsp> networkCallback) {
        SendHeartBeatReq req = new SendHeartBeatReq();
        req.roomid = (int) params.roomId;
        req.clientType = Integer.parseInt(context.getAppGeneralInfo().getClientType());
        // The 4 and 6 here match LiveType.NORMAL_LIVE.type and GUEST_LIVE.type.
        req.liveType = liveType == LiveType.NORMAL_LIVE ? 4 : 6;
        req.sdkType = 1;
        // The media info bytes come from the static cache, so every heartbeat carries the same
        // fixed statistics.
        req.vinfo = getMediaInfoBytes();
        String what = "\u5f00\u64ad\u5fc3\u8df3 type=" + liveType;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.LIVE_HEARTBEAT_REQUEST_TO_SERVER, "what", what, "req", req.toString());
        context.getChannel().sendRequest(
                20482, 1, MessageNano.toByteArray(req),
                callbackFactory.createCallback(EventMonitor.MonitorEvent.LIVE_HEARTBEAT_RESPONSE_TO_SERVER, what, networkCallback, SendHeartBeatRsp::parseFrom)
        );
    }

    // 固定的媒体信息，首次序列化后缓存
    public static byte[] cachedMediaInfo;

    /**
     * Builds the MediaInfo once and keeps the serialized bytes in cachedMediaInfo; later calls
     * return that same array, so callers must not modify it.
     */
    public static byte[] getMediaInfoBytes() {
        // A non-null cache short-circuits, so changes to the field values below take effect only
        // if cachedMediaInfo is cleared.
        if (cachedMediaInfo != null) return cachedMediaInfo;
        MediaInfo info = new MediaInfo();
        info.audioCapFps = 15;
        info.audioSendFps = 15;
        info.videoCapFps = 15;
        info.videoSendFps = 15;
        info.lostRate = 0;
        info.interfaceIp = "";
        info.cpuRateDevice = 40;
        info.cpuRate = 40;
        return cachedMediaInfo = MessageNano.toByteArray(info);
    }

    /**
     * Returns true when an error is present (and logs it), so callers can write "if
     * (checkNetworkError(e)) return;".
     */
    public static boolean checkNetworkError(NetworkError error) {
        if (error != null) {
            MLog.error(TAG, "checkError %s", error.toString());
            return true;
        }
        return false;
    }

    /**
     * A null response counts as a failure, as does any non-zero code; only code 0 returns false.
     */
    public static boolean checkServerResponse(ServerResponse response) {
        if (response == null) {
            MLog.error(TAG, "checkError!! both error and response is null!");
            return true;
        }
        if (response.code != 0) {
            MLog.error(TAG, "checkError %s", response.toString());
            return true;
        }
        return false;
    }

    /**
     * Reported by the callback factory when a reply cannot be parsed by the given parser.
     */
    public final static int ERROR_DECODE_FAILED = -1001;

    /**
     * Matches the static parseFrom(byte[]) of nano messages, so method references like
     * RespSeatInfoList::parseFrom fit it.
     */
    public interface ProtoBufferParseFunction<T extends MessageNano> {
        T parse(byte[] data) throws InvalidProtocolBufferNanoException;
    }

    public static final String PENDING_LIST_CMD = "mvlive-micromgr-Manage-PendingList";
    public static final String SEAT_LIST_CMD = "mvlive-micromgr-Manage-SeatList";
    public static final String PRIVILEGE_LIST_CMD = "mvlive-micromgr-Manage-PrivilegeList";
    public static final String STAGE_OPERATE_CMD = "mvlive-micromgr-Manage-StageOperate";
    public static final String MICRO_OPERATE_CMD = "mvlive-micromgr-Manage-MicroOperate";
    public static final String CUSTOM_BUSINESS_CMD = "SUBCMD_CUSTOM_BUSINESS_REQUEST";

    /**
     * type is the numeric live type written to ChangeAnchorStatusReq.liveType.
     */
    public enum LiveType {
        NORMAL_LIVE(4),
        GUEST_LIVE(6);
        public int type;

        LiveType(int type) {
            this.type = type;
        }
    }

    /**
     * cmd is the command number sent with the 20481 request in changeAnchorStatus.
     */
    public enum LiveOperation {
        START_LIVE(19),
        STOP_LIVE(20);
        public int cmd;

        LiveOperation(int cmd) {
            this.cmd = cmd;
        }
    }
}
