package com.tencent.ttcaige.module.liveroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushMgr;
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


@RunWith(RobolectricTestRunner.class)
public class FullScreenGiftTest {

    private final LiveRoomBackend backend = new LiveRoomBackend();
    private final BackendChannel channel = new BackendChannel(backend);

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
        // the push puller and the room engine are one per process: leave them behind as an exit does
        RoomPushMgr.getInstance().reset();
        BizEngineMgr.getInstance().setRoomEngine(null);
    }

    private DartSide dart;
    private View decor;
    private LoginInfo anchor;
    private long roomId;

    /** The anchor's app as the README's start has it: MainActivity, the live SDK logged in, the live's room entered. */
    private void enterRoom() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity.getFlutterEngine());
        anchor = loggedInLiveSdk("anchor-openid");
        DartSide.Reply prepared = dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 5000L);
        roomId = new JSONObject(String.valueOf(prepared.value)).getLong("roomId");
        assertEquals("success", dart.invoke("live_room", "enterRoom", new JSONObject().put("roomId", roomId), 5000L).kind);
        decor = activity.getWindow().getDecorView();
    }

    @Test
    public void aMembersComboShowsOverTheFlutterPageAndItsEventNamesReceiverRoomAndCount() throws Exception {
        enterRoom();
        assertEquals("success", dart.listen("gift_recv", "onReceivGift", 5000).kind);
        long fan = BackendEngines.fanInRoom(backend, roomId);

        assertTrue(backend.sendGift(fan, 1001, 3));
        // the row names the receiver: the anchor, whose uid is not the room's id
        String row = backend.getUser(fan).nickname + "|送给" + backend.getUser(anchor.userId).nickname + "|*3|";
        BackendEngines.awaitPushes(() -> texts(decor).contains(row));
        assertTrue(texts(decor), texts(decor).contains(row));
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        String received = dart.received.get(0);
        assertTrue(received, received.startsWith("event gift_recv.onReceivGift: success {")
                && received.contains("\"fromUid\":\"" + fan + "\"") && received.contains("\"giftName\":\"rose\"")
                && received.contains("\"toUid\":\"" + anchor.userId + "\"") && received.contains("\"roomId\":" + roomId + ",")
                && received.contains("\"giftNum\":3,"));
    }

    @Test
    public void aMembersLuxuryGiftAsksFlutterForItsSenderAndShowsItWithTheAnswer() throws Exception {
        enterRoom();
        assertEquals("success", dart.listen("gift_user_info", "onRequestUserInfo", 5000).kind);
        long fan = BackendEngines.fanInRoom(backend, roomId);

        assertTrue(backend.sendGift(fan, 1003, 1));
        // the push comes with the next pull, up to two seconds of the looper's clock away, and waitFor moves it 20 ms a turn
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 20000));
        assertEquals("event gift_user_info.onRequestUserInfo: success {\"uid\":" + fan + "}", dart.received.get(0));
        assertFalse(texts(decor), texts(decor).contains("rocket"));
        setUserInfo(fan, "Fanny");
        assertTrue(texts(decor), texts(decor).contains("Fanny rocket|"));
    }

    @Test
    public void pauseHoldsLuxuryGiftsUntilResume() throws Exception {
        enterRoom();
        assertEquals("success", dart.listen("gift_user_info", "onRequestUserInfo", 5000).kind);
        long fan = BackendEngines.fanInRoom(backend, roomId);
        assertEquals("success", dart.invoke("gift_recv", "pauseGiftEffect", new JSONObject().put("roomId", String.valueOf(roomId)), 5000L).kind);

        assertTrue(backend.sendGift(fan, 1003, 1));
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 20000));
        setUserInfo(fan, "Fanny");
        assertFalse(texts(decor), texts(decor).contains("rocket"));
        assertEquals("success", dart.invoke("gift_recv", "resumeGiftEffect", new JSONObject().put("roomId", String.valueOf(roomId)), 5000L).kind);
        assertTrue(texts(decor), texts(decor).contains("Fanny rocket|"));
    }

    @Test
    public void aGiftTheUserSendsFromFlutterShowsInTheComboRow() throws Exception {
        enterRoom();
        JSONObject sent = new JSONObject().put("fromUid", String.valueOf(anchor.userId)).put("toUid", String.valueOf(anchor.userId))
                .put("roomId", roomId).put("giftNum", 1).put("comboSeq", 1).put("comboCount", 2)
                .put("giftInfo", new JSONObject().put("giftId", 1001));
        assertEquals("success", dart.invoke("gift_recv", "playGiftEffect", new JSONObject().put("giftInfo", sent), 5000L).kind);
        BackendEngines.awaitPushes(() -> texts(decor).contains("|*2|"));
        // the row of the user's own combo: no names come with it (Flutter sends uids only), its count does
        assertTrue(texts(decor), texts(decor).contains("|*2|"));
    }

    private void setUserInfo(long uid, String nickName) throws Exception {
        JSONObject userInfo = new JSONObject().put("userId", String.valueOf(uid)).put("userNickName", nickName);
        assertEquals("success", dart.invoke("gift_user_info", "setUserInfo", new JSONObject().put("userInfo", userInfo), 5000L).kind);
    }

    private LoginInfo loggedInLiveSdk(String openId) {
        LiveConfig config = new LiveConfig();
        config.serviceFactory.register(ChannelInterface.class, accessor -> channel);
        config.serviceFactory.register(LogInterface.class, accessor -> BackendEngines.inert(LogInterface.class));
        config.serviceFactory.register(AVMediaServiceInterface.class, accessor -> BackendEngines.inert(AVMediaServiceInterface.class));
        config.serviceFactory.register(MusicManagerServiceInterface.class, accessor -> BackendEngines.inert(MusicManagerServiceInterface.class));
        LiveSDK.init(RuntimeEnvironment.getApplication(), config);
        return BackendEngines.login(LiveSDK.userMgr, channel, openId);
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
