package com.tencent.ilivesdk.roompushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Room pushes pulled from the backend reach the services that registered for them: chat
 * messages, gifts with the anchor's charm, and the admin and kick-out events of one member.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPushJobsTest {

    private final BackendEngines engines = new BackendEngines();
    private LoginInfo anchor;
    private LoginInfo audience;
    private long roomId;
    private RoomEngine roomEngine;

    @Before
    public void setUp() {
        anchor = engines.login("anchor-openid");
        roomId = engines.applyRoom().roomId;
        audience = engines.login("audience-openid");
        roomEngine = engines.enterRoom(roomId);
    }

    @After
    public void tearDown() {
        roomEngine.destroyServices();
        ServiceFactory.setServiceConfig(null);
    }

    private void startPulling() {
        roomEngine.getService(RoomPushServiceInterface.class).init(0, (int) roomId);
    }

    @Test
    public void chatMessageSentInTheRoomComesBackAsAPush() {
        final List<MessageData> received = new ArrayList<>();
        MessageServiceInterface messages = roomEngine.getService(MessageServiceInterface.class);
        messages.addReceiveListener(received::add);
        startPulling();

        MessageData message = new MessageData();
        message.msgType = MessageData.TYPE_DEFAULT;
        MessageData.MsgElement element = message.new MsgElement();
        element.elementType = MessageData.ELEMENT_TEXT;
        element.text.content = "hello room".getBytes(StandardCharsets.UTF_8);
        message.content.elements.add(element);
        final List<String> results = new ArrayList<>();
        messages.sendMessage(message, new MessageServiceInterface.OnSendMessageCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        BackendEngines.awaitPushes(() -> !received.isEmpty());

        assertEquals("[ok]", results.toString());
        assertEquals(1, received.size());
        assertEquals(audience.userId, received.get(0).speaker.uid);
        assertEquals("hello room", new String(received.get(0).content.elements.get(0).text.content, StandardCharsets.UTF_8));
    }

    @Test
    public void giftPushReachesListenersAndRaisesTheCharm() {
        final List<GiftMessage> gifts = new ArrayList<>();
        final List<CharmInfo> charms = new ArrayList<>();
        GiftServiceInterface giftService = roomEngine.getService(GiftServiceInterface.class);
        giftService.addReceiveGiftMessageListener(gifts::add);
        roomEngine.getService(CharmServiceInterface.class).registerCharmPush(new CharmPushCallback() {
            @Override
            public void onReceiveCharmInfo(CharmInfo info) {
                charms.add(info);
            }

            @Override
            public void onReceiveCharmInfoFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        assertTrue(engines.backend.sendGift(audience.userId, 1002, 3));
        startPulling();
        BackendEngines.awaitPushes(() -> !gifts.isEmpty() && !charms.isEmpty());

        assertEquals(1002, gifts.get(0).mGiftId);
        assertEquals(3, gifts.get(0).mGiftNum);
        assertEquals(audience.userId, gifts.get(0).mUin);
        // no receiver named: the anchor receives it
        assertEquals(anchor.userId, gifts.get(0).mPlayUid);
        assertEquals(30, charms.get(0).charm);

        final List<GiftInfo> infos = new ArrayList<>();
        giftService.queryGiftInfo(1002, new GiftServiceInterface.OnQueryGiftInfoCallback() {
            @Override
            public void onQuerySuccess(GiftInfo giftInfo) {
                infos.add(giftInfo);
            }

            @Override
            public void onQueryFail(int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        assertEquals("heart", infos.get(0).giftName);
        assertEquals("effect_heart", infos.get(0).effectId);
        // answered from the cache the query filled
        assertEquals("heart", giftService.getGiftInfo(1002).giftName);
    }

    @Test
    public void likesFloatTheHeartsThatTheRoomLists() {
        FloatHeartServiceInterface hearts = roomEngine.getService(FloatHeartServiceInterface.class);
        final List<String> shown = new ArrayList<>();
        hearts.queryFloatHeartInfo(roomId, 0, infos -> shown.add("hearts " + new java.util.TreeSet<>(infos.keySet())));
        hearts.addReceiveListener(messages -> shown.add("float " + messages.get(0).color + " x" + messages.get(0).count));
        assertTrue(engines.backend.sendLike(audience.userId, 1101, 3));
        startPulling();
        BackendEngines.awaitPushes(() -> shown.size() >= 2);
        assertEquals("[hearts [1101, 1102], float 1101 x3]", shown.toString());
    }

    @Test
    public void adminAndKickOutEventsReachTheTargetedMember() {
        SupervisionServiceInterface supervision = roomEngine.getService(SupervisionServiceInterface.class);
        final List<String> events = new ArrayList<>();
        supervision.getRoomAdmin().addAdminStatusListener((isAdmin, msg) -> events.add("admin " + isAdmin));
        supervision.getKickOutRoom().addKickedOutListener(msg -> events.add("kicked"));
        startPulling();

        engines.channel.uid = anchor.userId;
        final List<String> results = new ArrayList<>();
        supervision.getRoomAdmin().setAdmin(anchor.userId, roomId, audience.userId, new RoomAdminInterface.SetAdminCallback() {
            @Override
            public void onSuccess(long adminUid, long maxAllowAdmin) {
                results.add("set " + adminUid);
            }

            @Override
            public void onFail(boolean isTimeOut, int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        supervision.getKickOutRoom().kickOutUser(anchor.userId, roomId, audience.userId, 201, new KickOutRoomInterface.KickOutUserCallback() {
            @Override
            public void onSuccess(long time) {
                results.add("kick " + time);
            }

            @Override
            public void onFail(boolean isTimeOut, int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        assertEquals("[set " + audience.userId + ", kick " + audience.userId + "]", results.toString());
        assertFalse(engines.backend.getRoom(roomId).members.contains(audience.userId));

        // the audience's client pulls the events that were addressed to it
        engines.channel.uid = audience.userId;
        BackendEngines.awaitPushes(() -> events.size() >= 2);
        assertEquals("[admin true, kicked]", events.toString());
    }

    private String send(MessageServiceInterface messages, String text) {
        MessageData message = new MessageData();
        MessageData.MsgElement element = message.new MsgElement();
        element.elementType = MessageData.ELEMENT_TEXT;
        element.text.content = text.getBytes(StandardCharsets.UTF_8);
        message.content.elements.add(element);
        final List<String> results = new ArrayList<>();
        messages.sendMessage(message, new MessageServiceInterface.OnSendMessageCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                results.add(String.valueOf(errCode));
            }
        });
        return results.toString();
    }

    @Test
    public void banChatStopsMessagesUntilCancelled() {
        BanChatInterface banChat = roomEngine.getService(SupervisionServiceInterface.class).getBanChat();
        MessageServiceInterface messages = roomEngine.getService(MessageServiceInterface.class);
        final List<String> results = new ArrayList<>();
        BanChatInterface.SetBanChatCallback callback = new BanChatInterface.SetBanChatCallback() {
            @Override
            public void onSuccess(long time) {
                results.add(time == audience.userId ? "ok" : "other " + time);
            }

            @Override
            public void onFail(boolean isTimeOut, int errCode, String errMsg) {
                results.add(String.valueOf(errCode));
            }
        };
        // a member cannot ban the anchor's audience
        banChat.setBanChat(roomId, audience.userId, audience.userId, callback);
        engines.channel.uid = anchor.userId;
        banChat.setBanChat(roomId, audience.userId, anchor.userId, callback);
        engines.channel.uid = audience.userId;
        assertEquals("[1005]", send(messages, "muted?"));
        engines.channel.uid = anchor.userId;
        banChat.setBanChat(roomId, audience.userId, 0, com.tencent.ilivesdk.supervisionservice.BanChatImpl.OPT_CANCEL, callback);
        engines.channel.uid = audience.userId;
        assertEquals("[ok]", send(messages, "back again"));
        assertEquals("[1006, ok, ok]", results.toString());
    }
}
