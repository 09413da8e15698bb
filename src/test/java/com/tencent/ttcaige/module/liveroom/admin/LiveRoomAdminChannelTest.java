package com.tencent.ttcaige.module.liveroom.admin;

import static org.junit.Assert.assertEquals;

import com.tencent.livebackend.BackendEngines;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.ttcaige.module.liveroom.room.LiveRoomChannelTest;
import com.tencent.ttcaige.start.DartSide;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live_room_admin channel as Dart reaches it, for the anchor of a live room with a fan in it
 * (a second user of the backend): bans, reports and the kick-out status, each read back from the
 * backend's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomAdminChannelTest {

    private final LiveRoomBackend backend = new LiveRoomBackend();
    private DartSide dart;
    private long anchor;
    private long roomId;
    private long fan;

    @Before
    public void setUp() throws Exception {
        dart = LiveRoomChannelTest.initialised(backend);
        anchor = LiveRoomChannelTest.login(dart, "open-1").getLong("liveUid");
        roomId = LiveRoomChannelTest.anchorInRoom(dart);
        fan = BackendEngines.fanInRoom(backend, roomId);
    }

    private DartSide.Reply admin(String method, long uid, JSONObject more) throws Exception {
        JSONObject args = more.put("uid", String.valueOf(uid)).put("anchorUid", String.valueOf(anchor))
                .put("roomId", more.optLong("roomId", roomId));
        return dart.invoke("live_room_admin", method, args, 20000);
    }

    @Test
    public void aBannedFanIsReportedBannedAndListed() throws Exception {
        assertEquals(0, admin("setForbidden", fan, new JSONObject().put("isForbidden", true).put("menuId", 2)).value);
        assertEquals(2, (int) backend.getRoom(roomId).banReasons.get(fan));
        assertEquals(true, admin("queryIsForbidden", fan, new JSONObject()).value);
        assertEquals(false, admin("queryIsForbidden", anchor, new JSONObject()).value);
        JSONObject list = (JSONObject) admin("queryForbiddenUserList", 0, new JSONObject().put("start", 0).put("count", 10)).value;
        assertEquals(String.valueOf(fan), list.getJSONArray("list").getJSONObject(0).getString("sdkUserId"));
        assertEquals("fan", list.getJSONArray("list").getJSONObject(0).getString("bizUserId"));
        // a user the backend does not know: its code
        assertEquals(1002, admin("setForbidden", 10099, new JSONObject().put("isForbidden", true)).value);
    }

    @Test
    public void aReportOnAFanReachesTheBackend() throws Exception {
        assertEquals(true, admin("report", fan, new JSONObject().put("reason", "spam")).value);
        assertEquals("spam", backend.getRoom(roomId).reports.get(0).text);
        assertEquals(fan, backend.getRoom(roomId).reports.get(0).reporteeUin);
        assertEquals("1002", admin("report", 10099, new JSONObject().put("reason", "spam")).errorCode);
    }

    @Test
    public void aKickedOutFanIsReportedKickedOut() throws Exception {
        assertEquals(false, admin("queryIsKickedOut", fan, new JSONObject()).value);
        assertEquals(true, admin("kickOut", fan, new JSONObject().put("menuId", 1)).value);
        assertEquals(true, admin("queryIsKickedOut", fan, new JSONObject()).value);
        assertEquals("1002", admin("queryIsKickedOut", fan, new JSONObject().put("roomId", roomId + 1)).errorCode);
    }
}
