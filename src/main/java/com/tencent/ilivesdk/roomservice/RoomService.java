package com.tencent.ilivesdk.roomservice;

import android.content.Context;
import android.util.Base64;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceAdapter;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveMediaInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间服务：进房、退房。请求和回包是 JSON，回包 retcode 为 0 表示成功；进房成功后房间信息写入
 * LiveInfoProvider，退房成功后清空。
 */
public class RoomService implements RoomServiceInterface {

    public static final String TAG = "RoomService";
    public static final String CMD_ENTER_ROOM = "ilive-room-EnterRoom";
    public static final String CMD_EXIT_ROOM = "ilive-room-ExitRoom";
    public static final int TIMEOUT = 10000;

    public RoomServiceAdapter adapter;
    public LiveInfo liveInfo;

    public void setAdapter(RoomServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void enterRoom(EnterRoomInfo enterRoomInfo, final EnterExitRoomCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", enterRoomInfo.roomId);
            req.put("password", enterRoomInfo.password);
            req.put("extInfo", enterRoomInfo.extInfo);
            req.put("deviceId", enterRoomInfo.deviceId);
            req.put("source", enterRoomInfo.source);
            req.put("programId", enterRoomInfo.programId);
        } catch (JSONException e) {
            callback.onFail(-1, e.toString());
            return;
        }
        adapter.getLog().i(TAG, "enterRoom " + enterRoomInfo.roomId);
        send(CMD_ENTER_ROOM, req, callback, new ReplyHandler() {
            @Override
            public void onReply(JSONObject rsp) throws JSONException {
                LiveInfo info = toLiveInfo(rsp);
                liveInfo = info;
                LiveInfoProvider.getInstance().setLiveInfo(info);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void exitRoom(final EnterExitRoomCallback callback) {
        long roomId = liveInfo == null ? 0 : liveInfo.roomInfo.roomId;
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", roomId);
        } catch (JSONException e) {
            callback.onFail(-1, e.toString());
            return;
        }
        adapter.getLog().i(TAG, "exitRoom " + roomId);
        send(CMD_EXIT_ROOM, req, callback, new ReplyHandler() {
            @Override
            public void onReply(JSONObject rsp) {
                // The room's info stays readable in onSuccess (the live-over page is built from it)
                callback.onSuccess();
                liveInfo = null;
                LiveInfoProvider.getInstance().setLiveInfo(null);
            }
        });
    }

    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    private interface ReplyHandler {
        void onReply(JSONObject rsp) throws JSONException;
    }

    /**
     * retcode 非 0、回包解析失败和通道错误都走 onFail
     */
    private void send(String cmd, JSONObject req, final EnterExitRoomCallback callback, final ReplyHandler handler) {
        adapter.getChannel().sendRequest(cmd, req.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    int retcode = rsp.optInt("retcode", -1);
                    if (retcode != 0) {
                        callback.onFail(retcode, rsp.optString("errmsg"));
                        return;
                    }
                    handler.onReply(rsp);
                } catch (JSONException e) {
                    adapter.getLog().e(TAG, "bad reply " + e);
                    callback.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    public static LiveInfo toLiveInfo(JSONObject rsp) throws JSONException {
        LiveInfo info = new LiveInfo();
        JSONObject room = rsp.getJSONObject("room");
        info.roomInfo = new LiveRoomInfo();
        info.roomInfo.roomId = room.getLong("roomId");
        info.roomInfo.id = room.optLong("id");
        info.roomInfo.roomName = room.optString("roomName");
        info.roomInfo.roomCover = room.optString("roomCover");
        info.roomInfo.coverUrl = room.optString("coverUrl");
        info.roomInfo.programId = room.optString("programId");
        info.roomInfo.roomType = room.optInt("roomType");
        info.roomInfo.appId = room.optInt("appId");
        info.roomInfo.streamType = room.optInt("streamType");
        info.roomInfo.liveType = room.optInt("liveType");
        info.roomInfo.url = room.optString("url");
        info.roomInfo.anchorUid = room.optLong("anchorUid");
        info.roomInfo.isOpenGift = room.optBoolean("isOpenGift");
        JSONObject anchor = rsp.optJSONObject("anchor");
        if (anchor != null) {
            info.anchorInfo = new LiveAnchorInfo();
            info.anchorInfo.uid = anchor.getLong("uid");
            info.anchorInfo.nickName = anchor.optString("nickName");
            info.anchorInfo.headUrl = anchor.optString("headUrl");
            info.anchorInfo.explicitUid = anchor.optLong("explicitUid");
            info.anchorInfo.businessUid = anchor.optString("businessUid");
            info.anchorInfo.accountId = anchor.optString("accountId");
            info.anchorInfo.accountType = anchor.optInt("accountType");
        }
        JSONObject media = rsp.optJSONObject("media");
        if (media != null) {
            info.mediaInfo = new LiveMediaInfo();
            info.mediaInfo.roomSig = Base64.decode(media.optString("roomSig"), Base64.NO_WRAP);
            info.mediaInfo.extraData = Base64.decode(media.optString("extraData"), Base64.NO_WRAP);
        }
        return info;
    }
}
