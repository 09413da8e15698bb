package com.tencent.ttcaige.module.liveroom.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.ttcaige.module.liveroom.room.LiveRoomChannelTest;
import com.tencent.ttcaige.start.DartSide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live_stage channel as Dart reaches it, for the anchor in his live room: an audio option
 * and the mic privilege list that follows the anchor's own mic.
 */
@RunWith(RobolectricTestRunner.class)
public class StageChannelTest {

    private DartSide dart;
    private JSONObject self;
    private long roomId;

    @Before
    public void setUp() throws Exception {
        dart = LiveRoomChannelTest.initialised(new LiveRoomBackend());
        JSONObject login = LiveRoomChannelTest.login(dart, "open-1");
        roomId = LiveRoomChannelTest.anchorInRoom(dart);
        self = new JSONObject().put("sdkUserId", String.valueOf(login.getLong("liveUid"))).put("bizUserId", "open-1");
    }

    @Test
    public void aGoodAudioOptionIsAnswered() throws Exception {
        DartSide.Reply reply = dart.invoke("live_stage", "setAudioOption",
                new JSONObject().put("audioOption", "ANS_FLAG").put("argument", "FLAG_FORCE_TURN_ON"), 20000);
        assertEquals("success", reply.kind);
    }

    @Test
    public void theMicPrivilegeListReachesItsEvent() throws Exception {
        dart.listen("live_stage", "onPrivilegeUpdateEvent", 20000);
        // entering the stage answers at once; its outcome comes as events
        assertEquals("success", dart.invoke("live_stage", "onEnterRoom", new JSONObject().put("roomId", roomId), 20000).kind);
        dart.invoke("live_stage", "setStage", new JSONObject().put("uid", self).put("seatId", 1).put("stageOperator", 1), 20000);
        dart.invoke("live_stage", "setMic", new JSONObject().put("uid", self).put("micOperator", 1), 20000);
        String sdkUserId = "\"sdkUserId\":\"" + self.getString("sdkUserId") + "\"";
        assertTrue(dart.received.toString(), DartSide.waitFor(() -> dart.received.stream().anyMatch(line ->
                line.startsWith("event live_stage.onPrivilegeUpdateEvent: success [") && line.contains(sdkUserId)
                        && line.contains("\"micSWitch\":true")), 10000));
        assertEquals("success", dart.invoke("live_stage", "onExitRoom", null, 20000).kind);
    }
}
