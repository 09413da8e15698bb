package com.tencent.livebackend;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.EnginServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.livesdk.servicefactory.ServiceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test set-up: a process level that serves the backend channel, a silent log, the general
 * info, HTTP, the downloader and the live config, and a user engine above it with the default
 * services, logged in through the login service.
 */
public class BackendEngines {

    public final LiveRoomBackend backend = new LiveRoomBackend();
    public final BackendChannel channel = new BackendChannel(backend);
    public final UserEngine userEngine;

    public BackendEngines() {
        final LogInterface log = (LogInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LogInterface.class}, (proxy, method, args) -> null);
        ServiceConfig config = new ServiceConfig();
        config.register(ChannelInterface.class, accessor -> channel);
        config.register(LogInterface.class, accessor -> log);
        ServiceFactory.setServiceConfig(config);
        ServiceManager live = new ServiceManager(RuntimeEnvironment.getApplication(), null, new EnginServiceConfig() {
            @Override
            public String getEngineName() {
                return "LiveEngine";
            }

            @Override
            public List<Class> getServiceClasses() {
                return Arrays.<Class>asList(ChannelInterface.class, LogInterface.class, AppGeneralInfoService.class,
                        HttpInterface.class, LiveConfigServiceInterface.class, DownLoaderInterface.class);
            }
        });
        userEngine = new UserEngine(RuntimeEnvironment.getApplication(), live);
    }

    /**
     * Waits up to three seconds for room pushes: pulls run on their own thread and deliver on the
     * main looper, which the test thread idles here.
     */
    public static void awaitPushes(java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Logs in through the login service and makes the channel speak for that user.
     */
    public LoginInfo login(String openId) {
        return login(userEngine, channel, openId);
    }

    /**
     * Logs in through that user engine's login service and makes the channel speak for that user.
     */
    public static LoginInfo login(UserEngine userEngine, ChannelInterface channel, String openId) {
        LoginRequest request = new LoginRequest();
        request.userId = openId;
        request.token = "token-" + openId;
        request.loginType = LoginType.WX;
        final LoginInfo[] result = new LoginInfo[1];
        userEngine.getService(LoginServiceInterface.class).login(request, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                result[0] = loginInfo;
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        channel.setLoginInfo(result[0]);
        return result[0];
    }

    /**
     * A second user ("fan") logs in to the backend directly, as its own app would, and enters the
     * room; answers the fan's uid.
     */
    public static long fanInRoom(LiveRoomBackend backend, long roomId) throws Exception {
        long fan = new org.json.JSONObject(new String(backend.handle(0, "ilive-login-Login",
                "{\"openId\":\"fan\",\"token\":\"t\"}".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getLong("uid");
        backend.handle(fan, "ilive-room-EnterRoom", ("{\"roomId\":" + roomId + "}").getBytes(StandardCharsets.UTF_8));
        return fan;
    }

    /**
     * Applies for the logged-in user's room through the start-live service.
     */
    public LiveApplyRoomInfo applyRoom() {
        return applyRoom(userEngine);
    }

    /**
     * Applies for that user engine's user's room through its start-live service.
     */
    public static LiveApplyRoomInfo applyRoom(UserEngine userEngine) {
        final LiveApplyRoomInfo[] applied = new LiveApplyRoomInfo[1];
        userEngine.getService(StartLiveServiceInterface.class).requestApply(new LiveApplyInfo(), new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                applied[0] = roomInfo;
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        return applied[0];
    }

    /**
     * Enters the room through the room service of a new room engine of the logged-in user.
     */
    public RoomEngine enterRoom(long roomId) {
        RoomEngine roomEngine = userEngine.createRoomEngine();
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = roomId;
        roomEngine.getService(RoomServiceInterface.class).enterRoom(enter, new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        return roomEngine;
    }

    /** WeChat is installed on the device, signed as WeChat's open SDK expects. */
    public static void installWechat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** A service that does nothing: empty lists, inert interfaces, zeros and false. */
    @SuppressWarnings("unchecked")
    public static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == List.class) return new ArrayList<>();
            if (r.isInterface()) return inert(r);
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == float.class) return r == float.class ? 0f : r == long.class ? (Object) 0L : (Object) 0;
            return null;
        });
    }
}
