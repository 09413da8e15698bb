package com.tencent.ttcaige.module.liveroom.room;

import static org.junit.Assert.assertEquals;

import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live_room channel as Dart reaches it through MainActivity: after the live SDK's login, an
 * anchor prepares and starts a live, and the room's status read back from the backend is live.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChannelTest {

    @Test
    public void anchorsStartedLiveIsReportedLive() throws Exception {
        LiveRoomBackend backend = new LiveRoomBackend();
        Start.startWns(backend);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        dart.invoke("liveSdk", "init", new JSONObject().put("appid", "1400000001").put("wnsAppid", 1000645)
                .put("clientType", 1), 20000);
        JSONObject login = (JSONObject) dart.invoke("liveSdk", "login", new JSONObject().put("platform", "wechat")
                .put("userId", "open-9").put("sessionToken", "tok-9"), 30000).value;

        JSONObject room = (JSONObject) dart.invoke("live_room", "prepareLive", new JSONObject().put("roomType", 0), 20000).value;
        long roomId = room.getLong("roomId");
        assertEquals(login.getLong("liveUid"), backend.getRoom(roomId).anchorUid);
        assertEquals(0, dart.invoke("live_room", "queryLiveStatus", new JSONObject().put("roomId", roomId), 20000).value);
        dart.invoke("live_room", "startLive", new JSONObject().put("liveInfo", new JSONObject().put("roomId", roomId)), 20000);
        assertEquals(1, dart.invoke("live_room", "queryLiveStatus", new JSONObject().put("roomId", roomId), 20000).value);
    }
}
