package com.tencent.ilivesdk.loginservice;

import android.content.Context;
import android.util.Base64;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LogoutCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录服务：用第三方登录得到的 openId 和 token 向直播后台换票据，得到直播 uid、tinyId 和鉴权 key。
 */
public class LoginServiceImpl implements LoginServiceInterface {

    public static final String TAG = "LoginServiceImpl";
    public static final String CMD_LOGIN = "ilive-login-Login";
    public static final int TIMEOUT = 10000;

    public LoginServiceAdapter adapter;
    public LoginInfo loginInfo;

    @Override
    public void init(LoginServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {
        loginInfo = null;
    }

    @Override
    public void login(final LoginRequest request, final LoginCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("appId", request.appId);
            req.put("openId", request.userId);
            req.put("token", request.token);
            req.put("loginType", request.loginType == null ? "" : request.loginType.name());
            req.put("appType", adapter.getAppType());
            req.put("platform", adapter.getPlatform());
            req.put("version", adapter.getVersion());
        } catch (JSONException e) {
            callback.onFail(-1, e.toString());
            return;
        }
        adapter.getLogInterface().i(TAG, "login " + request.loginType + " " + request.userId);
        adapter.getChannelInterface().sendRequest(CMD_LOGIN, req.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    int retcode = rsp.optInt("retcode", -1);
                    if (retcode != 0) {
                        callback.onFail(retcode, rsp.optString("errmsg"));
                        return;
                    }
                    LoginInfo info = new LoginInfo();
                    info.userId = rsp.getLong("uid");
                    info.appUid = rsp.getLong("tinyId");
                    info.token = Base64.decode(rsp.getString("authKey"), Base64.NO_WRAP);
                    info.loginType = request.loginType;
                    info.openId = request.userId;
                    info.nickname = rsp.optString("nickname");
                    info.avatarUrl = rsp.optString("avatarUrl");
                    info.extraInfo = rsp.optString("extraInfo");
                    loginInfo = info;
                    callback.onSuccess(info);
                } catch (JSONException e) {
                    callback.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void logout(LogoutCallback callback) {
        loginInfo = null;
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    @Override
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
