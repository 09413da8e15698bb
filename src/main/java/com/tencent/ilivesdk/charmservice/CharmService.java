package com.tencent.ilivesdk.charmservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceAdapter;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅力值服务：查询主播魅力值，收礼后魅力值变化由房间推送送达。查询回包和推送都是 JSON。
 */
public class CharmService implements CharmServiceInterface {

    public static final String TAG = "CharmService";
    public static final String CMD_GET_CHARM = "ilive-charm-GetCharmInfo";
    // 魅力值变化的房间推送命令字
    public static final int PUSH_CMD_CHARM = 0x8C;
    public static final int TIMEOUT = 10000;

    public CharmServiceAdapter adapter;
    public PushReceiver pushReceiver;

    @Override
    public void setAdapter(CharmServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {
        if (pushReceiver != null) {
            pushReceiver.unregister();
            pushReceiver = null;
        }
    }

    @Override
    public void getCharmInfo(CharmInfoReq req, final GetCharmInfoCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", req.uid);
            body.put("type", req.type);
        } catch (JSONException e) {
            callback.onFetchCharmInfoFail(e.toString());
            return;
        }
        adapter.getChannel().sendRequest(CMD_GET_CHARM, body.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    if (rsp.optInt("retcode", -1) != 0) {
                        callback.onFetchCharmInfoFail(rsp.optString("errmsg"));
                        return;
                    }
                    callback.onFetchCharmInfo(toCharmInfo(rsp.getJSONObject("charm")));
                } catch (JSONException e) {
                    callback.onFetchCharmInfoFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onFetchCharmInfoFail(msg);
            }
        });
    }

    @Override
    public void registerCharmPush(final CharmPushCallback callback) {
        if (pushReceiver != null) {
            pushReceiver.unregister();
        }
        pushReceiver = adapter.getPushReceiver().register(PUSH_CMD_CHARM, new PushCallback() {
            @Override
            public void onPush(int cmd, byte[] body) {
                try {
                    callback.onReceiveCharmInfo(toCharmInfo(new JSONObject(new String(body, StandardCharsets.UTF_8))));
                } catch (JSONException e) {
                    callback.onReceiveCharmInfoFail(e.toString());
                }
            }
        });
    }

    public static CharmInfo toCharmInfo(JSONObject json) {
        CharmInfo info = new CharmInfo();
        info.uid = json.optLong("uid");
        info.charm = json.optLong("charm");
        info.popularity = json.optLong("popularity");
        info.rank = json.optInt("rank");
        info.totalCount = json.optLong("totalCount");
        info.rankText = json.optString("rankText");
        return info;
    }
}
