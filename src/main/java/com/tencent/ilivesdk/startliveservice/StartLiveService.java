package com.tencent.ilivesdk.startliveservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceAdapter;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播服务：先申请开播房间，再带着房间信息开播。请求和回包是 JSON，回包 retcode 为 0 表示成功。
 */
public class StartLiveService implements StartLiveServiceInterface {

    public static final String TAG = "StartLiveService";
    public static final String CMD_APPLY = "ilive-startlive-Apply";
    public static final String CMD_START = "ilive-startlive-Start";
    public static final int TIMEOUT = 10000;

    public StartLiveServiceAdapter adapter;

    public void setAdapter(StartLiveServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void requestApply(LiveApplyInfo applyInfo, final StartLiveApplyCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("applyType", applyInfo.applyType);
        } catch (JSONException e) {
            callback.onFail(-1, e.toString());
            return;
        }
        send(CMD_APPLY, req, new Reply() {
            @Override
            public void onReply(JSONObject rsp) throws JSONException {
                callback.onSuccess(toApplyRoomInfo(rsp.getJSONObject("room")));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void startLive(StartLiveInfo info, final StartLiveCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", info.roomId);
            req.put("programId", info.programId);
            req.put("title", info.title);
            req.put("roomLogo", info.roomLogo);
            req.put("roomLogoTime", info.roomLogoTime);
            req.put("roomLogo169", info.roomLogo169);
            req.put("roomLogo169Time", info.roomLogo169Time);
            req.put("roomLogo34", info.roomLogo34);
            req.put("roomLogo34Time", info.roomLogo34Time);
            req.put("lng", info.lng);
            req.put("lat", info.lat);
            req.put("city", info.city);
            req.put("machine", info.machine);
            req.put("enabled", info.enabled);
            req.put("source", info.source);
            req.put("coverEdited", info.coverEdited);
            req.put("deviceInfo", info.deviceInfo);
            req.put("category", info.category);
            req.put("typeId", info.typeId);
            req.put("typeName", info.typeName);
            JSONArray tags = new JSONArray();
            if (info.roomTags != null) {
                for (RoomTagElement tag : info.roomTags) {
                    tags.put(new JSONObject().put("tagGroup", tag.tagGroup).put("tagName", tag.tagName).put("tagVal", tag.tagVal));
                }
            }
            req.put("tags", tags);
        } catch (JSONException e) {
            callback.onFail(-1, e.toString());
            return;
        }
        send(CMD_START, req, new Reply() {
            @Override
            public void onReply(JSONObject rsp) {
                callback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    private interface Reply {
        void onReply(JSONObject rsp) throws JSONException;

        void onFail(int code, String msg);
    }

    private void send(String cmd, JSONObject req, final Reply reply) {
        adapter.getLog().i(TAG, cmd + " " + req);
        adapter.getChannel().sendRequest(cmd, req.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    int retcode = rsp.optInt("retcode", -1);
                    if (retcode != 0) {
                        reply.onFail(retcode, rsp.optString("errmsg"));
                        return;
                    }
                    reply.onReply(rsp);
                } catch (JSONException e) {
                    reply.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                reply.onFail(code, msg);
            }
        });
    }

    public static LiveApplyRoomInfo toApplyRoomInfo(JSONObject room) throws JSONException {
        LiveApplyRoomInfo info = new LiveApplyRoomInfo();
        info.roomId = room.getLong("roomId");
        info.roomName = room.optString("roomName");
        info.roomLogo = room.optString("roomLogo");
        info.programId = room.optString("programId");
        info.isOpenGift = room.optBoolean("isOpenGift");
        info.roomTitle = room.optString("roomTitle");
        info.titleHint = room.optString("titleHint");
        info.tag = room.optString("tag");
        info.goodsCount = room.optInt("goodsCount");
        info.commodityUrl = room.optString("commodityUrl");
        info.roomLogo169 = room.optString("roomLogo169");
        info.roomLogo34 = room.optString("roomLogo34");
        info.tags = new ArrayList<>();
        JSONArray tags = room.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject t = tags.getJSONObject(i);
            RoomTagElement tag = new RoomTagElement();
            tag.tagGroup = t.optInt("tagGroup");
            tag.tagName = t.optString("tagName");
            tag.tagVal = t.optString("tagVal");
            info.tags.add(tag);
        }
        return info;
    }
}
