package com.tencent.ttcaige.module.liveroom.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.module.liveroom.stage.StageManager;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.Start;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live_room channel as Dart reaches it through MainActivity: after the live SDK's login, an
 * anchor prepares and starts a live, and the room's status read back from the backend is live;
 * leaving the room; logging out and in as another user; a command no service serves.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChannelTest {

    /** MainActivity over the WNS stand-in and the backend, with the live SDK initialised. */
    public static DartSide initialised(LiveRoomBackend backend) throws Exception {
        Start.startWns(backend);
        // the engines and the stage of an earlier test in this process are not this app's
        BizEngineMgr.getInstance().setRoomEngine(null);
        StageManager.instance = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        dart.invoke("liveSdk", "init", new JSONObject().put("appid", "1400000001").put("wnsAppid", 1000645)
                .put("clientType", 1).put("openSdkAppid", 1400000002), 20000);
        return dart;
    }

    /** The live SDK's login as the user of openId; its reply. */
    public static JSONObject login(DartSide dart, String openId) throws Exception {
        return (JSONObject) dart.invoke("liveSdk", "login", new JSONObject().put("platform", "wechat")
                .put("userId", openId).put("sessionToken", "tok-" + openId), 30000).value;
    }

    /** The logged-in anchor's live: applied for, started and entered; its room id. */
    public static long anchorInRoom(DartSide dart) throws Exception {
        long roomId = ((JSONObject) dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 20000).value)
                .getLong("roomId");
        dart.invoke("live_room", "startLive", new JSONObject().put("liveInfo", new JSONObject().put("roomId", roomId)), 20000);
        assertEquals("success", dart.invoke("live_room", "enterRoom", new JSONObject().put("roomId", roomId)
                .put("isAnchor", true), 20000).kind);
        return roomId;
    }

    private static Map<?, ?> sendPackage(DartSide dart, String cmd, String body) {
        Map<String, Object> args = new HashMap<>();
        args.put("cmd", cmd);
        args.put("pkg", body.getBytes(StandardCharsets.UTF_8));
        args.put("timeout", 3000);
        return (Map<?, ?>) dart.invoke("network", "sendPackage", args, 20000).value;
    }

    @Test
    public void anchorsStartedLiveIsReportedLive() throws Exception {
        LiveRoomBackend backend = new LiveRoomBackend();
        DartSide dart = initialised(backend);
        JSONObject login = login(dart, "open-9");

        JSONObject room = (JSONObject) dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 20000).value;
        long roomId = room.getLong("roomId");
        assertEquals(login.getLong("liveUid"), backend.getRoom(roomId).anchorUid);
        assertEquals(0, dart.invoke("live_room", "queryLiveStatus", new JSONObject().put("roomId", roomId), 20000).value);
        dart.invoke("live_room", "startLive", new JSONObject().put("liveInfo", new JSONObject().put("roomId", roomId)), 20000);
        assertEquals(1, dart.invoke("live_room", "queryLiveStatus", new JSONObject().put("roomId", roomId), 20000).value);
    }

    @Test
    public void exitRoomWhereTheStageWasNotUsedAnswersAndForgetsTheRoom() throws Exception {
        LiveRoomBackend backend = new LiveRoomBackend();
        DartSide dart = initialised(backend);
        login(dart, "open-9");
        long roomId = anchorInRoom(dart);

        assertEquals("success", dart.invoke("live_room", "exitRoom", new JSONObject().put("roomId", roomId), 20000).kind);
        assertEquals("{}", dart.invoke("live_room", "getRoomInfo", null, 20000).value.toString());
        assertEquals(0, backend.getRoom(roomId).members.size());
        // a second exit: the backend has the user in no room
        assertEquals("1003", dart.invoke("live_room", "exitRoom", new JSONObject().put("roomId", roomId), 20000).errorCode);
    }

    @Test
    public void afterLogoutTheNextLoginWorksAsAnotherUser() throws Exception {
        LiveRoomBackend backend = new LiveRoomBackend();
        DartSide dart = initialised(backend);
        long first = login(dart, "open-9").getLong("liveUid");
        anchorInRoom(dart);
        assertEquals("success", dart.invoke("liveSdk", "logout", null, 20000).kind);
        // the channel no longer speaks for the user who left: a chat message finds no room
        byte[] sent = (byte[]) sendPackage(dart, "ilive-message-Send", "{\"msg\":\"hi\"}").get("data");
        assertEquals(1003, new JSONObject(new String(sent, StandardCharsets.UTF_8)).getInt("retcode"));

        long second = login(dart, "open-10").getLong("liveUid");
        assertNotEquals(first, second);
        long roomId = ((JSONObject) dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 20000).value)
                .getLong("roomId");
        assertEquals(second, backend.getRoom(roomId).anchorUid);
    }

    @Test
    public void aCommandNoServiceServesAnswersAnError() throws Exception {
        DartSide dart = initialised(new LiveRoomBackend());
        assertNotEquals(0, sendPackage(dart, "ilive-nosuch-Thing", "{}").get("code"));
    }
}
