/*
 * Implements login by delegating to a ThirdLoginLogic that is created when the module binds to its
 * context and unregistered on release, so every handler assumes onContextBind ran first. QQ and
 * WeChat logins first install a callback that forwards the outcome to the pending Result, then
 * start the flow on the current activity. Logout replies at once. Installed-app checks return a
 * JSONObject built from the share utilities and the login logic.
 */
package com.tencent.ttcaige.module;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.login.ILoginLogicCallBack;
import com.tencent.ttcaige.login.ThirdLoginLogic;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.utils.ShareUtil;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAPIModuleImpl extends LoginAPIModule {
    public static final String logTag = "LoginAPIModuleImpl";
    public ThirdLoginLogic loginLogic;

    @Override
    public void onContextBind() {
        super.onContextBind();
        // Created here rather than at the field, so a handler called before onContextBind would
        // find loginLogic null.
        loginLogic = new ThirdLoginLogic();
    }

    @Override
    public void onRelease() {
        // The login logic is unregistered first, then the base class releases.
        loginLogic.unregister();
        super.onRelease();
    }

    @Override
    public void qqLogin(MethodChannel.Result result) {
        MLog.logDebug(logTag, "qqlogin native invoke");
        // The callback is installed before the flow starts, so any reply from the login logic
        // already reaches this Result.
        startLogin(result);

        loginLogic.login(TTApplication.currentActivity);
    }

    @Override
    public void wechatLogin(MethodChannel.Result result) {
        MLog.logDebug(logTag, "wechatlogin native invoke");
        startLogin(result);

        loginLogic.authorize(TTApplication.currentActivity);
    }

    @Override
    public void logout(MethodChannel.Result result) {
        MLog.logDebug(logTag, "logout native invoke");
        result.success(null);
    }

    @Override
    public void checkInstalled(String platform, MethodChannel.Result result) {
        MLog.logDebug(logTag, "isWechatInstalled native invoke. platform = " + platform);

        JSONObject object = new JSONObject();

        try {
            // For the all-platforms query the reply holds one boolean per QQ, WeChat and Weibo
            // key. A single platform instead yields {"result": 1} or {"result": 0}.
            if (ShareConstants.ALL_PLATFORM.equals(platform)) {
                object.put(ShareConstants.QQ_PLATFORM,
                           ShareUtil.isQQInstalled2(TTApplication.currentActivity))
                      .put(ShareConstants.WECHAT_PLATFORM, loginLogic.isWXAppInstalled())
                      .put(ShareConstants.WEIBO_PLATFORM,
                           ShareUtil.isWeiboInstalled(TTApplication.currentActivity));
            } else {
                // Platforms not listed below report 1
                int installed = 1;
                if (ShareConstants.QQ_PLATFORM.equals(platform)) {
                    installed = ShareUtil.isQQInstalled2(TTApplication.currentActivity) ? 1 : 0;
                } else if (ShareConstants.WECHAT_PLATFORM.equals(platform)) {
                    installed = loginLogic.isWXAppInstalled() ? 1 : 0;
                } else if (ShareConstants.WEIBO_PLATFORM.equals(platform)) {
                    installed = ShareUtil.isWeiboInstalled(TTApplication.currentActivity) ? 1 : 0;
                }
                object.putOpt("result", installed);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the reply below still goes out with whatever
            // entries were added before it.
            MLog.logError(logTag, "checkInstalled", e);
        }

        result.success(object);
    }

    private void startLogin(MethodChannel.Result result) {
        // Each login replaces the callback with one bound to its own Result. Success passes the
        // data object through unchanged. An error becomes a Flutter error whose code is the number
        // as a string, so 3 becomes "3".
        loginLogic.setCallback(new ILoginLogicCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                result.success(data);
            }

            @Override
            public void onError(int code, String msg) {
                result.error(String.valueOf(code), msg, null);
            }
        });
    }
}
