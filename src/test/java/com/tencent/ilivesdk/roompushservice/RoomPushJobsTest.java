package com.tencent.ilivesdk.roompushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.protobuf.nano.MessageNano;
import com.tencent.base.LogUtils;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilivesdk.avmediaservice.AVMediaService;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.push.AVMediaPushMgr;
import com.tencent.ilivesdk.avmediaservice.push.AudioVideoManualCtrl;
import com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomaudienceservice.SubCommand;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.mediasdk.tools.stats.ThreadPerformanceMonitor;
import com.tencent.pb.nano.BroadcastInfoVIPRankNoamalNew;
import com.tencent.pb.nano.UserNormalVipInfo;
import com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale;
import com.tencent.protobuf.iliveEbuyAssociate.nano.LpMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room pushes pulled from the backend reach the services that registered for them: chat
 * messages, gifts with the anchor's charm, the audience rank, the admin and kick-out events of one
 * member, and the media part's video state and manual control pushes.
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
    public void aGoodsCancelPushThatNamesNoGoodsReachesTheListeners() {
        final List<String> shown = new ArrayList<>();
        roomEngine.getService(ECommerceServiceInterface.class).addGoodsPushListener(new ECommerceServiceInterface.GoodsPushListener() {
            @Override
            public void onTotalChanged(long total) {
                shown.add("total " + total);
            }

            @Override
            public void onGoodsOnsale(GoodOnsaleBean data) {
                shown.add("onsale type " + data.type + " goods '" + data.shopGoods.name + "'");
            }
        });
        startPulling();

        // 155 opt 3: the recommended goods is withdrawn (type 0, cancel), with no goods in it
        LpMsg cancel = new LpMsg();
        cancel.opt = 3;
        cancel.infos = new GoodOnsale[]{new GoodOnsale()};
        engines.backend.push(roomId, 155, MessageNano.toByteArray(cancel));
        BackendEngines.awaitPushes(() -> !shown.isEmpty());
        assertEquals("[onsale type 0 goods '']", shown.toString());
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

    /** The anchor's record player listening to the room's media pushes, as the record's init makes it. */
    private AVMediaPushMgr mediaPushes(final List<String> events) {
        AVMediaPushMgr.VideoStateAdapter state = (AVMediaPushMgr.VideoStateAdapter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{AVMediaPushMgr.VideoStateAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getHostUin":
                            return anchor.userId;
                        case "getSubRoomId":
                            return roomId;
                        case "getRoomType":
                            return 0;
                        case "getVideoQuality":
                            return VideoQuality.OK;
                        default:
                            return null;
                    }
                });
        MediaBaseInterface.IPlayerStatusNotify notify = (MediaBaseInterface.IPlayerStatusNotify) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{MediaBaseInterface.IPlayerStatusNotify.class},
                (proxy, method, args) -> events.add(method.getName() + " " + (args == null ? "" : args[2])));
        AVMediaService av = (AVMediaService) roomEngine.getService(AVMediaServiceInterface.class);
        // as the AV init of login does
        LogUtils.getInstance().setAdapter(av.adapter::getLogger);
        return new AVMediaPushMgr(av.adapter, state, notify, new MediaDataReporter());
    }

    @Test
    public void videoStatePushReachesTheAnchorsRecordPlayer() {
        final List<String> events = new ArrayList<>();
        AVMediaPushMgr pushes = mediaPushes(events);
        startPulling();

        // 74: the room's video state; 7 is "network weak"
        ProtocolVideoState.RoomVideoStateBroadcast state = new ProtocolVideoState.RoomVideoStateBroadcast();
        state.Uin.set((int) anchor.userId);
        state.RoomID.set((int) roomId);
        state.OperType.set(7);
        state.PlayingInfos.Uin.set((int) anchor.userId);
        byte[] body = state.toByteArray();
        ByteBuffer framed = ByteBuffer.allocate(2 + body.length).putShort((short) body.length).put(body);
        engines.backend.push(roomId, 74, framed.array());
        BackendEngines.awaitPushes(() -> !events.isEmpty());
        pushes.release();

        assertEquals("[onPushEvent 当前网络不稳定]", events.toString());
    }

    @Test
    public void manualControlPushStartsTheThreadReport() throws Exception {
        ShadowProcess.setPid(Integer.parseInt(new File("/proc/self").getCanonicalFile().getName()));
        AVMediaPushMgr pushes = mediaPushes(new ArrayList<>());
        startPulling();
        File report = new File(Environment.getExternalStorageDirectory(), "tencent/now/cache/cpu_stat/threads"
                + new SimpleDateFormat("MMdd").format(new Date()) + ".txt");

        // 58 with cut 2: start the thread performance monitor, which samples every 3 s
        AudioVideoManualCtrl.ManualCtrl control = new AudioVideoManualCtrl.ManualCtrl();
        control.cut.uint32_cut_picture.set(2);
        engines.backend.push(roomId, 58, control.toByteArray());
        BackendEngines.awaitPushes(report::exists);
        ThreadPerformanceMonitor.getInstance().stopMonitor();
        pushes.release();

        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.matches("(?s)#1 .*TotalThreadNumber=[1-9].*AppCpuRate=.*"));
    }

    @Test
    public void rankPushesReachTheAudienceListenerOnceOneIsSet() {
        RoomAudienceServiceInterface audiences = roomEngine.getService(RoomAudienceServiceInterface.class);
        // stop() registers the audience pushes, as the audience list's refreshList does
        audiences.stop();
        startPulling();
        // 48: the rank, framed as a skipped 10-byte header, type 4 and a 16-bit length
        BroadcastInfoVIPRankNoamalNew rank = new BroadcastInfoVIPRankNoamalNew();
        rank.anchorUin = anchor.userId;
        UserNormalVipInfo fan = new UserNormalVipInfo();
        fan.userUin = audience.userId;
        fan.conNum = 5;
        rank.userVipInfos = new UserNormalVipInfo[] {fan};
        byte[] body = MessageNano.toByteArray(rank);
        byte[] framed = ByteBuffer.allocate(13 + body.length).putInt(0).putInt(0).putShort((short) 0)
                .put((byte) 4).putShort((short) body.length).put(body).array();
        final List<Long> updated = new ArrayList<>();
        // the first push arrives before any listener is set
        engines.backend.push(roomId, SubCommand.CMD_RANK_PUSH, framed);
        long pulled = System.currentTimeMillis() + 3000;
        BackendEngines.awaitPushes(() -> System.currentTimeMillis() > pulled);
        audiences.setUserEventListener(new RoomAudienceServiceInterface.IUserEvent() {
            @Override
            public void onUserEnter(long enterTime, UserServer userInfo, int totalUser) {
            }

            @Override
            public void onUserExit(long exitTime, UserServer userInfo, int totalUser) {
            }

            @Override
            public void onUserListUpdate(List<UserServer> userList) {
                updated.add(userList.get(0).uin);
            }
        });
        engines.backend.push(roomId, SubCommand.CMD_RANK_PUSH, framed);
        BackendEngines.awaitPushes(() -> !updated.isEmpty());
        assertEquals("[" + audience.userId + "]", updated.toString());
    }
}
