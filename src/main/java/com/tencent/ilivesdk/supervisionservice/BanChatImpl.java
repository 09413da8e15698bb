package com.tencent.ilivesdk.supervisionservice;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.CallbackBase;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁言：禁言、解除禁言、查询是否被禁言和禁言历史。请求和回包是 JSON，回包 retcode 为 0 表示成功。
 * 禁言原因和踢人一样由原因菜单查询（来源 1）得到。
 */
public class BanChatImpl extends SupervisionBase implements BanChatInterface {

    public static final String TAG = "BanChatImpl";
    public static final String CMD_SET_BAN = "ilive-admin-SetBanChat";
    public static final String CMD_QUERY_BAN = "ilive-admin-QueryBanChat";
    public static final String CMD_BAN_HISTORY = "ilive-admin-BanChatHistory";
    public static final int OPT_BAN = 1;
    public static final int OPT_CANCEL = 2;
    public static final int TIMEOUT = 10000;

    public List<AdminReason> adminReasons;

    public BanChatImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        queryAdminReasons(SOURCE_FIRST);
    }

    @Override
    public void onReasonsLoaded(int source, List<AdminReason> reasons) {
        if (source == SOURCE_FIRST && reasons != null && !reasons.isEmpty()) {
            adminReasons = new ArrayList<>(reasons);
        }
    }

    @Override
    public List<AdminReason> getAdminReasons() {
        return adminReasons;
    }

    @Override
    public void setBanChat(long roomId, long uid, long adminUid, SetBanChatCallback callback) {
        sendSetBan(roomId, uid, adminUid, 0, OPT_BAN, 0, callback);
    }

    @Override
    public void banChat(long roomId, long adminUid, long uid, int reasonId, SetBanChatCallback callback) {
        sendSetBan(roomId, uid, adminUid, 0, OPT_BAN, reasonId, callback);
    }

    @Override
    public void setBanChat(long roomId, long uid, long opTime, int optType, SetBanChatCallback callback) {
        sendSetBan(roomId, uid, adminUid(), opTime, optType, 0, callback);
    }

    private long adminUid() {
        return adapter.getLoginService().getLoginInfo().userId;
    }

    private void sendSetBan(long roomId, final long uid, long adminUid, long opTime, int optType, int reasonId, final SetBanChatCallback callback) {
        if (validateRequest("setBanChat", callback, roomId, uid)) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", roomId).put("uid", uid).put("adminUid", adminUid).put("opTime", opTime).put("optType", optType)
                    .put("reasonId", reasonId);
        } catch (JSONException e) {
            reportError("setBanChat", false, -1, e.toString(), callback);
            return;
        }
        send(CMD_SET_BAN, req, callback, new Reply() {
            @Override
            public void onReply(JSONObject rsp) {
                // 和踢人、举报一样回被操作用户的 uid
                callback.onSuccess(uid);
            }
        });
    }

    @Override
    public void queryIsBanedChat(long roomId, final long uid, long adminUid, final QueryIsBanedChatCallback callback) {
        if (validateRequest("queryIsBanedChat", callback, roomId, uid)) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", roomId).put("uid", uid);
        } catch (JSONException e) {
            reportError("queryIsBanedChat", false, -1, e.toString(), callback);
            return;
        }
        send(CMD_QUERY_BAN, req, callback, new Reply() {
            @Override
            public void onReply(JSONObject rsp) {
                callback.onSuccess(uid, rsp.optBoolean("banned"));
            }
        });
    }

    @Override
    public void queryBanedHistory(long roomId, long anchorUid, int pageIndex, int pageSize, final QueryBanedHistoryCallback callback) {
        if (validateRequest("queryBanedHistory", callback, roomId)) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("roomId", roomId).put("anchorUid", anchorUid).put("start", pageIndex).put("num", pageSize);
        } catch (JSONException e) {
            reportError("queryBanedHistory", false, -1, e.toString(), callback);
            return;
        }
        send(CMD_BAN_HISTORY, req, callback, new Reply() {
            @Override
            public void onReply(JSONObject rsp) throws JSONException {
                List<PunishedUserInfo> list = new ArrayList<>();
                JSONArray users = rsp.optJSONArray("users");
                for (int i = 0; users != null && i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
                    userInfo.uid = u.optLong("uid");
                    userInfo.nick = u.optString("nick");
                    userInfo.logoUrl = u.optString("logoUrl");
                    PunishedUserInfo punished = new PunishedUserInfo();
                    punished.userInfo = userInfo;
                    punished.endTime = u.optLong("endTime");
                    list.add(punished);
                }
                callback.onSuccess(list, rsp.optInt("nextIndex"), rsp.optBoolean("isEnd"));
            }
        });
    }

    private interface Reply {
        void onReply(JSONObject rsp) throws JSONException;
    }

    private void send(final String cmd, JSONObject req, final CallbackBase callback, final Reply reply) {
        adapter.getChannel().sendRequest(cmd, req.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    int retcode = rsp.optInt("retcode", -1);
                    if (retcode != 0) {
                        reportError(cmd + "-> onRecv", false, retcode, rsp.optString("errmsg"), callback);
                        return;
                    }
                    reply.onReply(rsp);
                } catch (JSONException e) {
                    reportError(cmd + "-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                reportError(cmd + "-> onError", isTimeout, code, msg, callback);
            }
        });
    }
}
