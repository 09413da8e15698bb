/*
 * Drives two third-party logins and reports each outcome to one ILoginLogicCallBack. QQ login
 * creates the Tencent instance and its listener on the first login call; the SDK result comes back
 * as an OnActivityResultEvent on EventBus, and request code 11101 is passed to
 * Tencent.onActivityResultData with that listener, which saves the token and reports id, token and
 * expiry. WeChat authorisation registers the app with the open SDK, checks that WeChat is
 * installed and sends a SendAuth request; the SendAuth.Resp later delivered through EventBus
 * becomes a code and errCode JSON result.
 */
package com.tencent.ttcaige.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ttcaige.module.event.OnActivityResultEvent;
import com.tencent.ttcaige.module.share.ShareConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login through the Tencent SDK and WeChat authorisation through the open SDK. The constructor
 * passes this to EventBus.getDefault().register, so pair every instance with unregister.
 */
public class ThirdLoginLogic implements ILoginLogic {

    private static String TAG = "ThirdLoginLogic";

    public static final int REQUEST_CODE_1  = 1001;
    public static final int REQUEST_CODE_2  = 2001;

    /**
     * tencent and uiListener are created together in initTencent and never replaced, so every
     * login shares one listener.
     */
    private Tencent tencent;
    private BaseUIListener uiListener;
    private ILoginLogicCallBack callback;
    private IWXAPI wxApi;
    /**
     * registeredWxApp turns true only after registerApp succeeds and stops registerWxApp from
     * rebuilding wxApi; registeredWxReceiver limits the refresh receiver to one registration per
     * instance, even while registration keeps failing.
     */
    private boolean registeredWxApp;
    private boolean registeredWxReceiver;


    public ThirdLoginLogic(){
        EventBus.getDefault().register(this);
    }

    @Override
    public void setCallback(ILoginLogicCallBack callback) {
        // Replaces any earlier callback; results arriving afterwards go to the new one.
        this.callback = callback;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void login(Activity activity) {
        // The Tencent instance and listener are built only on the first call; "all" is the scope
        // requested from the QQ SDK.
        initTencent(Global.getContext());
        tencent.login(activity, "all", uiListener);
    }

    @Subscribe
    public void onActivityResult(OnActivityResultEvent event) {
        // Results with any other request code are ignored, since CaigeAuthActivity forwards every
        // result whatever its origin.
        switch (event.requestCode) {
            case 11101:
                Tencent.onActivityResultData(event.requestCode, event.resultCode, event.data, uiListener);
                break;
            default:
        }
    }

    @Subscribe
    public void onWechatAuthResp(SendAuth.Resp resp) {
         if (callback != null) {
             JSONObject json = new JSONObject();
             try {
                 json.putOpt("code", resp.code);
                 json.putOpt("errCode", resp.errCode);

             }catch (JSONException e) {
                 e.printStackTrace();
             }
             callback.onSuccess(json);
         }
    }



    /**
     * Drops null and empty responses before onJsonResult. Here errors are only logged and cancel
     * does nothing; the login listener reports both to the login callback.
     */
    public abstract static class BaseUIListener implements IUiListener{
        public final Context context;

        public BaseUIListener(Context context){
            this.context = context;
        }

        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object never reaches onJsonResult and produces no
            // callback.
            if(null == response){
                MLog.logInfo(TAG, "onComplete null response");
                return;
            }
            JSONObject jsonRes = (JSONObject) response;
            if(jsonRes.length() == 0){
                MLog.logInfo(TAG, "onComplete empty response");
                return;
            }
            onJsonResult((JSONObject) response);

        }

        public abstract void onJsonResult(JSONObject response);

        @Override
        public void onError(UiError e) {
            MLog.logInfo(TAG, "onError. " + e.errorDetail);
        }

        @Override
        public void onCancel() {
        }
    }

    private void initTencent(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance(ShareConstants.qqAppId, context);
            uiListener = new BaseUIListener(context) {
                @Override
                public void onJsonResult(JSONObject response) {
                    /*
                     * accessToken、expires_in和openid都不为空时，调用setAccessToken()和setOpenId()保存这三个数值，
                     * 其中setAccessToken接收的第二个参数为Token剩余有效时间的秒数。
                     */
                    String accessToken = response.optString("access_token");
                    // optInt and optString fall back to 0 and the empty string for missing keys,
                    // so the test below saves the token only when all three values are present.
                    // Example: {"openid":"x"} gives id x, an empty token and expire 0; nothing is
                    // saved, but that result is still reported.
                    int expiresTime = response.optInt("expires_in", 0);
                    String openId = response.optString("openid");
                    if (!TextUtils.isEmpty(accessToken) && expiresTime != 0 && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(accessToken, expiresTime + "");
                        tencent.setOpenId(openId);
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.putOpt("id", openId);
                        json.putOpt("access_token", accessToken);
                        json.putOpt("expire", expiresTime);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(json);
                }

                // Logs through the base class, then reports LOGIN_ERROR_CODE_6 with the SDK's
                // error detail; cancellation uses the same code, so only the message tells the two
                // apart.
                @Override
                public void onError(UiError e) {
                    super.onError(e);
                    if (callback != null) {
                        callback.onError(LoginConstants.LOGIN_ERROR_CODE_6, "qq login failed: " + e.errorDetail);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onError(LoginConstants.LOGIN_ERROR_CODE_6, "qq login cancelled");
                    }
                }
            };
        }
    }

    /**
     * Registers first because wxApi exists only after registerWxApp. A missing WeChat app reports
     * LOGIN_ERROR_CODE_5 and a failed registration reports LOGIN_ERROR_CODE_6; either way false
     * stops authorize before any request is sent.
     */
    private boolean checkWxReady(){
        //判断手机端是否有微信
        registerWxApp();
        boolean isAppInstalled = wxApi.isWXAppInstalled();
        if (!isAppInstalled) {
            MLog.logWarning(TAG, "isWXAppInstalled : false !");
            if (callback != null) {
                callback.onError(LoginConstants.LOGIN_ERROR_CODE_5, "ERROR_LOGIN_NOT_INSTALL_WECHAT");
            }
            return false;
        }

        if (!registeredWxApp)
        {
            MLog.logWarning(TAG, "mIsRegisteredWXAPP : false ! retry .");
            //没有注册分享接口则
            if(!registeredWxApp) {
                MLog.logWarning(TAG, "mIsRegisteredWXAPP : false ! retry failed .");
                if (callback != null) {
                    callback.onError(LoginConstants.LOGIN_ERROR_CODE_6, "registerwxapp failed");
                }
                return false;
            }
            MLog.logWarning(TAG, "mIsRegisteredWXAPP : false ! retry success .");
        }
        return true;
    }

    /**
     * Relies on wxApi from an earlier registerWxApp call. A false return from sendReq is reported
     * as LOGIN_ERROR_CODE_6; a successful send reports nothing until the SendAuth.Resp event
     * arrives.
     */
    private void sendAuthRequest(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "caige";
        boolean result = wxApi.sendReq(req);
        if (!result) {
            if (callback != null) {
                callback.onError(LoginConstants.LOGIN_ERROR_CODE_6, "send auth req failed");
            }
        }

        MLog.logInfo(TAG, "auth request sent !");
    }

    /**
     * Does nothing once registration has succeeded; until then each call creates a fresh IWXAPI
     * and tries registerApp again.
     */
    private void registerWxApp(){
        Context context = Global.getContext();
        if (!registeredWxApp) {
            wxApi = WXAPIFactory.createWXAPI(context, ShareConstants.wechatAppId, true);
            if (!wxApi.registerApp(ShareConstants.wechatAppId)) {
                registeredWxApp = false;
                MLog.logError(TAG, "failed to register app by wxapi !");
            } else {
                registeredWxApp = true;
            }
            //将该app注册到微信
            if (!registeredWxReceiver) {
                registeredWxReceiver = true;
                // Re-registers with WeChat whenever the refresh broadcast arrives, using whichever
                // wxApi is current when it fires.
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        wxApi.registerApp(ShareConstants.wechatAppId);
                    }
                }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
            }
        }

    }

    @Override
    public void authorize(Activity activity){
        if (checkWxReady()){
            sendAuthRequest();
        }
    }

    @Override
    public boolean isWXAppInstalled() {
        // Registration is attempted first so wxApi is non-null; unlike checkWxReady, this reports
        // nothing to the callback.
        registerWxApp();
        return wxApi.isWXAppInstalled();
    }
}
