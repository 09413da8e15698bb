/*
 * Owns a ServiceManager that is registered globally, and runs login as a chain of asynchronous
 * steps: the login service, then channel creation, then AV media initialisation. A failure at any
 * step sets loginState to STATE_FAILED and reports an error. After the last step succeeds
 * loginState becomes STATE_LOGGED_IN. Every outcome goes first to the callback passed to login and
 * then to each callback in loginCallbacks. Any RoomEngine created afterwards shares this
 * ServiceManager.
 */
package com.tencent.livesdk.accountengine;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.EnginServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 用户引擎：负责登录，登录后可创建 RoomEngine
 *
 * @see com.tencent.livesdk.roomengine.RoomEngine
 * getService方法：获取 SDK 中相应的服务实例
 * @see ServiceBaseInterface
 */
public class UserEngine implements EnginServiceConfig {
    /**
     * These are the loginState codes. The starting value -1, which logout also restores, matches
     * none of them, so all three is* checks return false in that state.
     */
    public static final int STATE_LOGGED_IN = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_LOGGING_IN = 2;

    public ServiceManager serviceManager;
    public List<Class> serviceClasses = new ArrayList<>();
    /**
     * These are extra listeners notified on every login outcome, after the callback passed to
     * login itself.
     */
    public List<SdkLoginCallback> loginCallbacks = new ArrayList<>();
    public Context context;

    public int loginState = -1;

    public RoomEngine roomEngine;

    public UserEngine(Context context, ServiceAccessor serviceAccessor){
        this.context = context;
        // The service classes are filled in before this engine is passed to ServiceManager as its
        // EnginServiceConfig.
        registerServiceClasses();
        serviceManager = new ServiceManager(context, serviceAccessor, this);
        ServiceAccessorMgr.getInstance().addServiceManager(serviceManager);
        // This runs after the manager exists, because getService delegates to it. The returned
        // instances are discarded.
        registerChannelServices();
    }

    @Override
    public List<Class> getServiceClasses() {
        return serviceClasses;
    }

    @Override
    public String getEngineName() {
        return "UserEngine";
    }

    private void registerServiceClasses(){
        serviceClasses.clear();
        serviceClasses.add(LoginServiceInterface.class);
        serviceClasses.add(StartLiveServiceInterface.class);
        serviceClasses.add(AVMediaServiceInterface.class);
        serviceClasses.add(AudioRoomMediaServiceInterface.class);
        serviceClasses.add(UserInfoServiceInterface.class);
        serviceClasses.add(com.tencent.falco.base.libapi.log.LogInterface.class);
        serviceClasses.add(LogSdkServiceInterface.class);
    }
    private void registerChannelServices() {
        getService(ChannelInterface.class);
        getService(WebInterface.class);
    }

    public void loginDefault(final SdkLoginCallback loginCallback){
        // This reuses the request that login saved to preferences after an earlier successful
        // login-service step.
        LoginRequest loginRequest = LoginRequest.fromPreferences(context);
        login(loginRequest, loginCallback);
    }

    public boolean isLoggingIn() {
        return loginState == STATE_LOGGING_IN;
    }

    public boolean isLoginFailed() {
        return loginState == STATE_FAILED;
    }

    public boolean isLoggedIn() {
        return loginState == STATE_LOGGED_IN;
    }

    /**
     * This destroys the room engine's services first, then calls onDestroy on each service in the
     * first service map. It sets loginState back to -1 but keeps loginCallbacks and the roomEngine
     * reference.
     */
    public void logout() {
        if(roomEngine != null){
            roomEngine.destroyServices();
        }

        serviceClasses.clear();
        loginState = -1;
        // Only the map at index 0 is torn down. The size check avoids calling get(0) on an empty
        // list.
        if (serviceManager.getServiceMaps().size() > 0) {
            Map currentService = (Map) serviceManager.getServiceMaps().get(0);
            for (ServiceBaseInterface ser : (Collection<ServiceBaseInterface>) currentService.values()) {
                ser.onDestroy();
            }
        }
    }

    public void login(final LoginRequest loginRequest, final SdkLoginCallback loginCallback) {
        // The state is set before the asynchronous call, so isLoggingIn stays true for the whole
        // chain.
        loginState = STATE_LOGGING_IN;
        final LoginServiceInterface loginServiceInterface = getService(LoginServiceInterface.class);
        loginServiceInterface.login(loginRequest, new LoginCallback() {
            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                // The request is saved only after the login service succeeds, even if a later step
                // fails.
                loginRequest.saveToPreferences(context);

                // tag logs with the logged-in user's id
                getService(LogSdkServiceInterface.class).setLogPrefix(String.valueOf(loginInfo.userId));
                // The log directory uses the same user id as the log prefix.
                getService(LogSdkServiceInterface.class).setLogDir(String.valueOf(loginInfo.userId));
                getService(com.tencent.falco.base.libapi.log.LogInterface.class).error("ilivesdk", "new ticket OK :) tinyid: " + loginInfo.appUid);
                getService(com.tencent.falco.base.libapi.log.LogInterface.class).error("ilivesdk", "now create channel...");
                ChannelInterface channelInterface = getService(ChannelInterface.class);

                // The channel gets the login info before createChannel runs.
                channelInterface.setLoginInfo(loginInfo);
                getService(LiveConfigServiceInterface.class).setLoginExtraInfo(loginInfo.extraInfo);
                channelInterface.createChannel(new ChannelCreateCallback() {
                    @Override
                    public void onFailure(int errorCode, String errMsg) {
                        loginState = STATE_FAILED;
                        // loginCallback must be non-null, since every outcome calls it directly.
                        loginCallback.onLoginError(errorCode, errMsg);
                        for (SdkLoginCallback callback : loginCallbacks) {
                            callback.onLoginError(errorCode, errMsg);
                        }
                    }
                    @Override
                    public void onSuccess() {
                        getService(com.tencent.falco.base.libapi.log.LogInterface.class).error("ilivesdkdemo","good, channel OK :)");
                        AVMediaServiceInterface avMediaServiceInterface = getService(AVMediaServiceInterface.class);
                        // AV init starts only after the channel succeeds. Its success callback is
                        // the only place loginState becomes STATE_LOGGED_IN.
                        avMediaServiceInterface.init(new AvInitCallBack() {
                            @Override
                            public void onInitFailed() {
                                loginState = STATE_FAILED;
                                // The AV init failure callback carries no details, so a fixed code
                                // -1 and message are reported instead.
                                loginCallback.onLoginError(-1, "avInit err");
                                for (SdkLoginCallback callback : loginCallbacks) {
                                    callback.onLoginError(-1, "avInit err");
                                }
                            }

                            @Override
                            public void onInitSuccess() {
                                loginState = STATE_LOGGED_IN;
                                loginCallback.onLoginSuccess();
                                for (SdkLoginCallback callback : loginCallbacks) {
                                    callback.onLoginSuccess();
                                }
                            }
                        });
                    }
                });
            }
            @Override
            public void onFail(int errorCode, String errMsg) {
                // Failing at the login service ends the chain before any channel or AV work
                // starts.
                loginState = STATE_FAILED;
                loginCallback.onLoginError(errorCode, errMsg);
                for (SdkLoginCallback callback : loginCallbacks) {
                    callback.onLoginError(errorCode, errMsg);
                }
            }
        });
    }

    public RoomEngine createRoomEngine(){
        // This replaces any earlier roomEngine. logout destroys only the services of the most
        // recent one.
        roomEngine = new RoomEngine(context, serviceManager);
        return roomEngine;
    }

    public <T extends ServiceBaseInterface> T getService(Class<? extends T> clz) {
        // The call is delegated to the ServiceManager. The generic return type lets callers use
        // the interface without a cast.
        return serviceManager.getService(clz);
    }
    public void addLoginCallback(SdkLoginCallback loginCallback) {
        // Duplicates are allowed, so a callback added twice is notified twice. removeLoginCallback
        // removes just the first occurrence.
        loginCallbacks.add(loginCallback);
    }
    public void removeLoginCallback(SdkLoginCallback loginCallback) {
        loginCallbacks.remove(loginCallback);
    }
}
