package com.tencent.ilive;

import android.app.Application;
import android.os.Bundle;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.liveengine.LiveEngineConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;

/**
 * SDK 入口：init 建直播引擎和用户引擎并交给 BizEngineMgr，登录登出交给用户引擎
 */
public class LiveSDK {

    public static LiveEngine liveEngine;

    public static UserEngine userMgr;

    public static void init(Application application, LiveConfig config) {
        LiveEngineConfig engineConfig = new LiveEngineConfig();
        engineConfig.serviceConfig = config.serviceFactory;
        engineConfig.appId = config.appId;
        engineConfig.versionCode = config.versionCode;
        engineConfig.option = config.baseOption;
        engineConfig.extraOption = config.extraOption;
        engineConfig.platform = config.clientType;
        Bundle property = new Bundle();
        property.putInt("wns_app_id", config.wnsAppId);
        property.putString("version_name", config.versionName);
        property.putInt("client_type", config.clientType);
        property.putInt("open_sdk_app_id", config.openSdkAppId);
        property.putString("wx_app_id", config.wxAppId);
        property.putString("weibo_app_key", config.weiboAppKey);
        property.putString("weibo_redirect_url", config.weiboRedirectUrl);
        engineConfig.property = property;
        engineConfig.extraProperty = property;

        liveEngine = new LiveEngine(application, engineConfig);
        userMgr = liveEngine.createUserEngine();
        BizEngineMgr.getInstance().setLiveEngine(liveEngine);
        BizEngineMgr.getInstance().setUserEngine(userMgr);
    }

    public static void login(LoginRequest request, SdkLoginCallback callback) {
        userMgr.login(request, callback);
    }

    public static void logout() {
        if (userMgr != null) {
            userMgr.logout();
            // 登出后用户引擎的服务已清空、房间引擎已销毁，通道也不再带旧用户的票据；下次登录用新的用户引擎
            liveEngine.getService(ChannelInterface.class).setLoginInfo(null);
            BizEngineMgr.getInstance().setRoomEngine(null);
            ServiceAccessorMgr.getInstance().setRoomServiceAccessor(null);
            userMgr = liveEngine.createUserEngine();
            BizEngineMgr.getInstance().setUserEngine(userMgr);
        }
    }
}
