/*
 * Implements the liveSdk calls on top of LiveSDK and the engines from BizEngineMgr. init fills a
 * LiveConfig and registers local service classes in its service factory. It then runs LiveSDK.init
 * on a thread-pool AsyncTask and replies only after that finishes. login maps the platform string
 * to a login type and app id and calls LiveSDK.login; on success it reads the app uid and user id
 * from the login service. Login replies are posted through mainHandler so they run on the main
 * looper, whichever thread the SDK callback uses.
 */
package com.tencent.ttcaige.module.liveroom;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.logsdk.LogSdkImpl;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.BaseApplication;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.module.liveroom.liveconfig.DelegateToXLogService;
import com.tencent.ttcaige.module.liveroom.liveconfig.FakeBeautyFilterService;
import com.tencent.ttcaige.module.liveroom.liveconfig.HostProxyService;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.module.share.channel.WeiboShareChannel;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSDKAPIModuleImpl extends LiveSDKAPIModule {

    /**
     * Handler on the main looper, used to send every login reply from the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveSDKAPIModuleImpl() {}

    @SuppressLint("StaticFieldLeak")
    @Override
    public void init(String appid, int wnsAppid, int clientType, int openAppid, MethodChannel.Result result) {
        String sdkAppid = "2.3.1";

        LiveConfig config = new LiveConfig();
        config.appId = appid;
        config.wnsAppId = wnsAppid;
        config.versionName = sdkAppid;
        config.versionCode = 401;
        config.extraOption = false;
        config.baseOption = true;
        config.clientType = clientType;
        config.openSdkAppId = openAppid;
        config.wxAppId = ShareConstants.wechatAppId;
        config.weiboAppKey = ShareConstants.weiboAppId;
        config.weiboRedirectUrl = WeiboShareChannel.redirectUrl;

        // Each register binds a service interface to a lambda that ignores its serviceAccessor and
        // builds a new instance of a local class, so the SDK obtains these four services from this
        // app's code.
        config.serviceFactory.register(BeautyFilterServiceInterface.class, serviceAccessor -> new FakeBeautyFilterService());
        config.serviceFactory.register(LogInterface.class, serviceAccessor -> new DelegateToXLogService());
        config.serviceFactory.register(LogSdkServiceInterface.class, serviceAccessor -> new LogSdkImpl());
        config.serviceFactory.register(HostProxyInterface.class, serviceAccessor -> new HostProxyService());

        // LiveSDK.init runs on AsyncTask's thread pool, off the main thread. onPostExecute then
        // runs on the main thread, so Flutter receives its reply only after init has returned.
        new AsyncTask<LiveConfig, Void, Void>() {
            @Override
            public Void doInBackground(LiveConfig... params) {
                BaseApplication application = Global.getApplication();
                long start = System.currentTimeMillis();
                LiveSDK.init(application, config);
                MLog.logInfo(TAG,"LiveSDK.init cost=" + (System.currentTimeMillis() - start));
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                result.success(null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, config);
    }

    @Override
    public void logout(MethodChannel.Result result) {
        // Replies right after LiveSDK.logout returns, on the calling thread.
        LiveSDK.logout();
        result.success(null);
    }

    @Override
    public void login(String wechatOrQQ, String openId, String token, MethodChannel.Result result) {
        // Start time for the cost log written on login success.
        final long startTime = System.currentTimeMillis();

        LoginRequest loginReq = new LoginRequest();
        // Only the two platform strings below are accepted; each picks its login type and the
        // matching app id from ShareConstants.
        if ("wechat".equals(wechatOrQQ)) {
            loginReq.loginType = LoginType.WX;
            loginReq.appId = ShareConstants.wechatAppId;
        } else if ("qq".equals(wechatOrQQ)) {
            loginReq.loginType = LoginType.QQ;
            loginReq.appId = ShareConstants.qqAppId;
        } else {
            MLog.logError(TAG, "invalid platform " + wechatOrQQ);
            // An unknown platform, including the "" the base class gives for a missing one,
            // replies success(null) instead of an error.
            mainHandler.post(() -> result.success(null));
            return ;
        }
        loginReq.userId = openId;
        loginReq.token = token;

        LiveSDK.login(loginReq, new SdkLoginCallback() {

            @Override
            public void onLoginSuccess() {
                MLog.logInfo(TAG,"login succeed");

                // Boxed so that a missing engine, service or login info leaves them null, and
                // Flutter then receives null values in the map.
                Long tinyId = null;
                Long liveUid = null;
                UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
                if (userEngine != null) {
                    LoginServiceInterface loginServiceInterface = userEngine.getService(LoginServiceInterface.class);
                    if (loginServiceInterface != null) {
                        LoginInfo loginInfo = loginServiceInterface.getLoginInfo();
                        if (loginInfo != null) {
                            tinyId = loginInfo.appUid;
                            liveUid = loginInfo.userId;
                        }
                    }
                }

                MLog.logInfo(TAG,"LiveSDK.login cost=" + (System.currentTimeMillis() - startTime));

                // Keys tinyId and liveUid carry the app uid and the user id; for example an app
                // uid of 123 and a user id of 456 reply {tinyId: 123, liveUid: 456}.
                Map<String, Object> data = new HashMap<>();
                data.put("tinyId", tinyId);
                data.put("liveUid", liveUid);

                mainHandler.post(() -> {
                    result.success(data);
                });
            }

            @Override
            public void onLoginError(int errorCode, String errorMsg) {
                MLog.logInfo(TAG, "login failed code=" + errorCode + " msg=" + errorMsg);

                // A failed login answers success(null), not an error, so Flutter tells failure
                // from success only by the null payload.
                mainHandler.post(() -> result.success(null));
            }
        });
    }

    @Override
    public void getTestEnv(MethodChannel.Result result) {
        // Reads the test-environment flag from the application context and returns it directly.
        result.success(DevOptUtil.isTestEnv(Global.getApplication()));
    }

    @Override
    public void setTestEnv(boolean isTestEnv, MethodChannel.Result result) {
        // Stores the flag and replies at once; nothing here initialises the SDK again.
        DevOptUtil.setTestEnv(Global.getApplication(),isTestEnv);
        result.success(null);
    }

    @Override
    public void queryUserInfo(String liveUid, MethodChannel.Result result) {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // Without a user engine the reply is an error, unlike login, which answers null on
        // failure.
        if (userEngine == null) {
            result.error("error", "user engine not available", null);
            return;
        }
        UserInfoServiceInterface userInfoService = userEngine.getService(UserInfoServiceInterface.class);
        // Unlike login, these replies are not posted to mainHandler; they go out on whatever
        // thread runs the callback.
        userInfoService.queryUserInfo(Long.parseLong(liveUid), new UserInfoServiceInterface.OnQueryUserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Both ids are sent as strings by prefixing "", so a uid of 42 arrives as
                    // "42".
                    jsonObject.put("explicitUid", "" + userInfo.explicitUid);
                    jsonObject.put("liveUid", ""  + userInfo.uid);
                    result.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.error("error", e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(boolean isTimeout, int errCode, String errMsg) {
                // The service's message is used as both the error code and the error message;
                // isTimeout and errCode are not passed on.
                result.error(errMsg, errMsg, null);
            }
        });
    }
}
