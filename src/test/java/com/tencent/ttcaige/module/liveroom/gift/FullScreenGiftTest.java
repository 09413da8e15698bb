package com.tencent.ttcaige.module.liveroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.livebackend.BackendChannel;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.start.DartSide;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenGiftTest {

    private final LiveRoomBackend backend = new LiveRoomBackend();
    private final BackendChannel channel = new BackendChannel(backend);

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    @Test
    public void giftsFromAnotherMemberShowOverTheFlutterPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        loggedInLiveSdk("anchor-openid");
        DartSide.Reply prepared = dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 5000L);
        long roomId = new JSONObject(String.valueOf(prepared.value)).getLong("roomId");
        assertEquals("success", dart.invoke("live_room", "enterRoom", new JSONObject().put("roomId", roomId), 5000L).kind);
        View decor = activity.getWindow().getDecorView();
        assertEquals("success", dart.listen("gift_recv", "onReceivGift", 5000).kind);
        assertFalse(texts(decor), texts(decor).contains("rocket"));

        long fan = new JSONObject(answer(0, "ilive-login-Login", "{\"openId\":\"fan\",\"token\":\"t\"}")).getLong("uid");
        answer(fan, "ilive-room-EnterRoom", "{\"roomId\":" + roomId + "}");
        assertTrue(backend.sendGift(fan, 1003, 1));
        BackendEngines.awaitPushes(() -> texts(decor).contains("rocket"));
        assertTrue(texts(decor), texts(decor).contains(backend.getUser(fan).nickname + " rocket"));

        assertTrue(backend.sendGift(fan, 1001, 3));
        BackendEngines.awaitPushes(() -> texts(decor).contains("送一个rose"));
        assertTrue(texts(decor), texts(decor).contains(backend.getUser(fan).nickname + "|送一个rose|"));
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        String received = dart.received.get(0);
        assertTrue(received, received.startsWith("event gift_recv.onReceivGift: success {")
                && received.contains("\"fromUid\":\"" + fan + "\"") && received.contains("\"giftName\":\"rose\""));
    }

    @Test
    public void aGiftTheUserSendsFromFlutterShowsInTheComboRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        LoginInfo self = loggedInLiveSdk("anchor-openid");
        DartSide.Reply prepared = dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 5000L);
        long roomId = new JSONObject(String.valueOf(prepared.value)).getLong("roomId");
        assertEquals("success", dart.invoke("live_room", "enterRoom", new JSONObject().put("roomId", roomId), 5000L).kind);
        View decor = activity.getWindow().getDecorView();

        JSONObject sent = new JSONObject().put("fromUid", String.valueOf(self.userId)).put("toUid", String.valueOf(self.userId))
                .put("roomId", roomId).put("giftNum", 1).put("comboSeq", 1).put("comboCount", 2)
                .put("giftInfo", new JSONObject().put("giftId", 1001));
        assertEquals("success", dart.invoke("gift_recv", "playGiftEffect", new JSONObject().put("giftInfo", sent), 5000L).kind);
        BackendEngines.awaitPushes(() -> texts(decor).contains("送一个rose"));
        // the row of the user's own combo: no name comes with it, the gift and its count do
        assertTrue(texts(decor), texts(decor).contains("|送一个rose|"));
    }

    private String answer(long uid, String cmd, String body) throws Exception {
        return new String(backend.handle(uid, cmd, body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private LoginInfo loggedInLiveSdk(String openId) {
        LiveConfig config = new LiveConfig();
        config.serviceFactory.register(ChannelInterface.class, accessor -> channel);
        config.serviceFactory.register(LogInterface.class, accessor -> inert(LogInterface.class));
        config.serviceFactory.register(AVMediaServiceInterface.class, accessor -> inert(AVMediaServiceInterface.class));
        config.serviceFactory.register(MusicManagerServiceInterface.class, accessor -> inert(MusicManagerServiceInterface.class));
        LiveSDK.init(RuntimeEnvironment.getApplication(), config);
        LoginRequest request = new LoginRequest();
        request.userId = openId;
        request.token = "token-" + openId;
        request.loginType = LoginType.WX;
        final LoginInfo[] result = new LoginInfo[1];
        LiveSDK.userMgr.getService(LoginServiceInterface.class).login(request, new LoginCallback() {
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

    @SuppressWarnings("unchecked")
    private static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == List.class) return new ArrayList<>();
            if (r.isInterface()) return inert(r);
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == float.class) return r == float.class ? 0f : r == long.class ? (Object) 0L : (Object) 0;
            return null;
        });
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
