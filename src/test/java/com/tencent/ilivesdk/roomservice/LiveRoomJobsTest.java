package com.tencent.ilivesdk.roomservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.supervisionservice.ReportImpl;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepare, start and end a live; enter and exit the room; read its info and its members. All
 * through the engines' services against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    private LiveApplyRoomInfo startLive(String title) {
        LiveApplyRoomInfo applied = engines.applyRoom();
        StartLiveInfo info = new StartLiveInfo();
        info.roomId = applied.roomId;
        info.title = title;
        final boolean[] started = new boolean[1];
        engines.userEngine.getService(StartLiveServiceInterface.class).startLive(info, new StartLiveCallback() {
            @Override
            public void onSuccess() {
                started[0] = true;
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        assertTrue(started[0]);
        return applied;
    }

    private static EnterExitRoomCallback expectSuccess(final List<String> results) {
        return new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                results.add(failCode + " " + errMsg);
            }
        };
    }

    @Test
    public void enterReadInfoListMembersAndExit() {
        LoginInfo anchor = engines.login("anchor-openid");
        long roomId = startLive("evening show").roomId;
        LoginInfo audience = engines.login("audience-openid");

        RoomEngine roomEngine = engines.userEngine.createRoomEngine();
        RoomServiceInterface roomService = roomEngine.getService(RoomServiceInterface.class);
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = roomId;
        List<String> results = new ArrayList<>();
        roomService.enterRoom(enter, expectSuccess(results));

        LiveInfo info = LiveInfoProvider.getInstance().getLiveInfo();
        assertEquals(roomId, info.roomInfo.roomId);
        assertEquals("evening show", info.roomInfo.roomName);
        assertEquals(anchor.userId, info.anchorInfo.uid);

        final List<Long> members = new ArrayList<>();
        roomEngine.getService(RoomAudienceServiceInterface.class).queryUsers(roomId, 0, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int offset) {
                for (UserServer user : list) {
                    members.add(user.uin);
                }
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertEquals(java.util.Collections.singletonList(audience.userId), members);

        roomService.exitRoom(expectSuccess(results));
        assertEquals(java.util.Arrays.asList("ok", "ok"), results);
        assertNull(roomService.getLiveInfo());
        assertFalse(engines.backend.getRoom(roomId).members.contains(audience.userId));
    }

    @Test
    public void enteringAMissingRoomFails() {
        engines.login("audience-openid");
        RoomServiceInterface roomService = engines.userEngine.createRoomEngine().getService(RoomServiceInterface.class);
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = 424242;
        List<String> results = new ArrayList<>();
        roomService.enterRoom(enter, expectSuccess(results));
        assertEquals(java.util.Collections.singletonList("1002 room not found"), results);
    }

    @Test
    public void endLiveReportsTheAudience() {
        LoginInfo anchor = engines.login("anchor-openid");
        long roomId = startLive("late show").roomId;
        engines.login("viewer-openid");
        engines.userEngine.createRoomEngine().getService(RoomServiceInterface.class)
                .enterRoom(enterInfo(roomId), expectSuccess(new ArrayList<String>()));
        engines.channel.uid = anchor.userId;

        LiveOverReq req = new LiveOverReq();
        req.roomId = roomId;
        req.isAnchor = true;
        final LiveOverRsp[] over = new LiveOverRsp[1];
        engines.userEngine.roomEngine.getService(LiveOverServiceInterface.class).requestLiveOver(req,
                (code, msg, rsp) -> {
                    assertEquals(LiveOverServiceInterface.RetCode.SUCCESS, code);
                    over[0] = rsp;
                });
        assertEquals(anchor.userId, over[0].anchorUin);
        assertEquals(1, over[0].watchCount);
        assertFalse(engines.backend.getRoom(roomId).live);
    }

    @Test
    public void aLiveOverPageThatThrowsOnTheReportIsCalledOnce() {
        engines.login("anchor-openid");
        LiveOverReq req = new LiveOverReq();
        req.roomId = startLive("late show").roomId;
        req.isAnchor = true;
        final List<LiveOverServiceInterface.RetCode> codes = new ArrayList<>();
        engines.userEngine.createRoomEngine().getService(LiveOverServiceInterface.class).requestLiveOver(req,
                (code, msg, rsp) -> {
                    codes.add(code);
                    if (code == LiveOverServiceInterface.RetCode.SUCCESS) {
                        throw new IllegalStateException("page already closed");
                    }
                });
        assertEquals(java.util.Collections.singletonList(LiveOverServiceInterface.RetCode.SUCCESS), codes);
    }

    @Test
    public void theRoomPagesRankGoodsAndReportReasonsComeFromTheRoom() {
        LoginInfo anchor = engines.login("anchor-openid");
        long roomId = startLive("gift show").roomId;
        LiveRoomBackend.Room room = engines.backend.getRoom(roomId);
        LiveRoomBackend.Goods tea = new LiveRoomBackend.Goods();
        tea.id = "g1";
        tea.name = "green tea";
        tea.price = 990;
        room.goods.add(tea);
        room.recommended = tea;
        LoginInfo fan = engines.login("fan-openid");
        RoomEngine roomEngine = engines.enterRoom(roomId);
        assertTrue(engines.backend.sendGift(fan.userId, 1003, 2));

        final List<String> shown = new ArrayList<>();
        roomEngine.getService(RoomAudienceServiceInterface.class).queryRoomUsers(anchor.userId, roomId, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int offset) {
                shown.add("top " + list.get(0).nickName + " " + list.get(0).conNum);
            }

            @Override
            public void onError(int code, String msg) {
                shown.add("rank error " + code);
            }
        });
        roomEngine.getService(ECommerceServiceInterface.class).queryViewerInfo(new ECommerceServiceInterface.ECommerceServiceCallBack() {
            @Override
            public void onTotal(long total) {
            }

            @Override
            public void onViewerInfo(long goodsNum, String jumpUrl, GoodOnsaleBean data) {
                shown.add("goods " + goodsNum + " " + data.shopGoods.name);
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                shown.add("goods error " + errCode);
            }
        });
        shown.add("report " + roomEngine.getService(SupervisionServiceInterface.class).getReport()
                .getReportReasons(ReportInterface.ReportType.TYPE_ANCHOR));
        assertEquals("[top " + engines.backend.getUser(fan.userId).nickname + " 200, goods 1 green tea, "
                + "report [色情低俗, 政治敏感, 违法犯罪, " + ReportImpl.EXTRA_REASON + "]]", shown.toString());
    }

    @Test
    public void aRankWithoutGiftsIsReportedAsAnEmptyList() {
        LoginInfo anchor = engines.login("anchor-openid");
        long roomId = startLive("no gifts yet").roomId;
        engines.login("fan-openid");
        final List<String> shown = new ArrayList<>();
        engines.enterRoom(roomId).getService(RoomAudienceServiceInterface.class).queryRoomUsers(anchor.userId, roomId, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int offset) {
                shown.add("top " + list);
            }

            @Override
            public void onError(int code, String msg) {
                shown.add("rank error " + code);
            }
        });
        assertEquals("[top []]", shown.toString());
    }

    private static EnterRoomInfo enterInfo(long roomId) {
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = roomId;
        return enter;
    }
}
