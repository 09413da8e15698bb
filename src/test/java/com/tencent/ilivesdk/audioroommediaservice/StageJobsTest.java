package com.tencent.ilivesdk.audioroommediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.provider.IAVMediaEngine;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.livesdk.servicefactory.builder.audioroommedia.AudioRoomMediaServiceBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stage: a guest applies, shows in the pending list, the host agrees, and the guest's stage
 * service gets the agree push and the seat list with the guest on the seat, with the mic open;
 * then the guest closes the mic. All through the stage service against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StageJobsTest {

    private final BackendEngines engines = new BackendEngines();
    private RoomEngine roomEngine;

    @After
    public void tearDown() {
        if (roomEngine != null) {
            roomEngine.destroyServices();
        }
        ServiceFactory.setServiceConfig(null);
    }

    private static Object lastMicStatus(List<Object> engineCalls) {
        for (int i = engineCalls.size() - 1; i >= 0; i--) {
            if (engineCalls.get(i) instanceof Boolean) {
                return engineCalls.get(i);
            }
        }
        return null;
    }

    @Test
    public void applyAgreeSeatAndMic() {
        LoginInfo anchor = engines.login("anchor-openid");
        long roomId = engines.applyRoom().roomId;
        LoginInfo guest = engines.login("guest-openid");
        roomEngine = engines.enterRoom(roomId);
        roomEngine.getService(RoomPushServiceInterface.class).init(0, (int) roomId);

        // the AV engine (a device) is replaced by one that records what the stage asks of it
        final List<Object> engineCalls = new ArrayList<>();
        IAVMediaEngine engine = (IAVMediaEngine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IAVMediaEngine.class},
                (p, m, a) -> engineCalls.add(m.getName().equals("ensureMicrophoneStatus") ? a[0] : m.getName()));
        ServiceConfig config = new ServiceConfig();
        config.register(ChannelInterface.class, accessor -> engines.channel);
        config.register(LogInterface.class, accessor -> (LogInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LogInterface.class}, (p, m, a) -> null));
        config.register(AudioRoomMediaServiceInterface.class, accessor -> {
            AudioRoomMediaService service = new AudioRoomMediaService();
            service.initialize(AudioRoomMediaServiceBuilder.createAdapter(accessor), context -> engine);
            return service;
        });
        ServiceFactory.setServiceConfig(config);
        AudioRoomMediaServiceInterface stage = engines.userEngine.getService(AudioRoomMediaServiceInterface.class);
        final List<Object> objectEvents = new ArrayList<>();
        final List<List<Object>> seatLists = new ArrayList<>();
        stage.addEventHandler(new AudioRoomMediaServiceInterface.EventHandler() {
            @Override
            public void onListEvent(int eventId, List<Object> data) {
                if (eventId == AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_SeatInfoListUpdate.getId()) {
                    seatLists.add(data);
                }
            }

            @Override
            public void onObjectEvent(int eventId, Map<String, Object> data) {
                objectEvents.add(eventId);
            }
        });
        AudioRoomMediaServiceInterface.EnterRoomParams params = new AudioRoomMediaServiceInterface.EnterRoomParams();
        params.roomId = roomId;
        params.ownerUid = anchor.userId;
        params.userId = UserIdDO.createFromUid(guest.userId);
        params.extraData = new byte[0];
        stage.enterRoom(params);

        List<Object> results = new ArrayList<>();
        UserIdDO me = UserIdDO.createFromUid(guest.userId);
        stage.operateStage(me, 0, AudioRoomMediaServiceInterface.STAGE_OPERATOR.APPLY_ON_STAGE, null, (r, d) -> results.add(r.code));
        stage.getOnStageUsers((r, users) -> results.add(users.get(0).getUid()));

        engines.channel.uid = anchor.userId;
        stage.operateStage(me, 3, AudioRoomMediaServiceInterface.STAGE_OPERATOR.AGREE_ON_STAGE, null, (r, d) -> results.add(r.code));
        engines.channel.uid = guest.userId;
        BackendEngines.awaitPushes(() -> objectEvents.contains(11) && !seatLists.isEmpty()
                && ((SeatInfoDO) seatLists.get(seatLists.size() - 1).get(2)).getUser() != null);

        // seated with the mic on: the AV engine opens the mic; closing it closes it there too
        assertEquals(Boolean.TRUE, lastMicStatus(engineCalls));
        stage.operateMic(me, AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_OFF, (r, d) -> results.add(r.code));
        BackendEngines.awaitPushes(() -> Boolean.FALSE.equals(lastMicStatus(engineCalls)));
        assertEquals(Boolean.FALSE, lastMicStatus(engineCalls));
        assertEquals("[0, " + guest.userId + ", 0, 0]", results.toString());
        assertTrue(objectEvents.contains(11));
        SeatInfoDO seat = (SeatInfoDO) seatLists.get(seatLists.size() - 1).get(2);
        assertEquals(3, seat.getSeatId());
        assertEquals(guest.userId, seat.getUser().getUserId().getUid());
        assertEquals(0, (int) engines.backend.getRoom(roomId).audioPrivileges.get(guest.userId));
    }
}
