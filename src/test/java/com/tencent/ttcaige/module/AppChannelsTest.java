package com.tencent.ttcaige.module;

import android.app.Activity;
import android.content.Intent;

import com.tencent.beacon.event.UserAction;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.login.LoginConstants;
import com.tencent.ttcaige.module.liveroom.gift.GiftAPIModule;
import com.tencent.ttcaige.module.liveroom.gift.GiftAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.gift.GiftEnableEvent;
import com.tencent.ttcaige.module.liveroom.gift.GiftUserInfoModule;
import com.tencent.ttcaige.module.liveroom.gift.GiftUserInfoModuleImpl;
import com.tencent.ttcaige.module.liveroom.gift.RequestUserInfoEvent;
import com.tencent.ttcaige.module.liveroom.gift.SelfGiftSendEvent;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftUserInfo;
import com.tencent.ttcaige.module.log.LogAPIModule;
import com.tencent.ttcaige.module.log.LogAPIModuleImpl;
import com.tencent.ttcaige.module.log.MLogHelper;
import com.tencent.ttcaige.module.event.OnRouteEvent;
import com.tencent.ttcaige.module.report.ReportModule;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.ModuleChannels;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own channels, each driven from the Dart side over the engine's message pipe.
 */
@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {

    private final ModuleChannels channels = new ModuleChannels()
            .method("log", LogAPIModule.CODEC, LogAPIModuleImpl.class)
            .method("config", ConfigAPIModule.codec, ConfigAPIModuleImpl.class)
            .method("exception", ExceptionMonitorAPIModule.codec, ExceptionMonitorAPIModuleImpl.class)
            .method("dataReport", ReportModule.CODEC, ReportModule.class)
            .method("push", PushAPIModule.codec, PushAPIModuleImpl.class)
            .method("upgrade", UpgradeAPIModule.CODEC, UpgradeAPIModuleImpl.class)
            .method("pay", PayAPIModule.codec, PayAPIModuleImpl.class)
            .method("login", LoginAPIModule.codec, LoginAPIModuleImpl.class)
            .method("gift_recv", GiftAPIModule.methodCodec, GiftAPIModuleImpl.class)
            .events("gift_recv", GiftAPIModule.eventCodec, GiftAPIModule.listenEvents, GiftAPIModuleImpl.class)
            .method("gift_user_info", GiftUserInfoModule.methodCodec, GiftUserInfoModuleImpl.class)
            .events("gift_user_info", GiftUserInfoModule.eventCodec, GiftUserInfoModule.listenEvents, GiftUserInfoModuleImpl.class)
            .events("route", RouteAPIModule.CODEC, RouteAPIModule.EVENT_NAMES, RouteAPIModuleImpl.class);

    @After
    public void tearDown() {
        channels.factory.releaseAll();
        EventBus.getDefault().removeAllStickyEvents();
        TTApplication.currentActivity = null;
    }

    @Test
    public void logInstallsTheFeedbackEngineAndLogsThroughIt() {
        assertEquals("success", channels.call("log", "install", null).kind);
        assertTrue(DartSide.waitFor(() -> MLogHelper.initialized, 5000));
        assertTrue(MiranaEngine.isGetInstanceAllowed());
        assertEquals("success", channels.call("log", "i", "hello").kind);
        assertEquals("notImplemented", channels.call("log", "nope", null).kind);
    }

    @Test
    public void configAnswersItsMethodsAndRejectsUnknownOnes() {
        DartSide.Reply config = channels.call("config", "getConfig", null);
        assertEquals("success", config.kind);
        assertEquals("2.3.1", ((Map<?, ?>) config.value).get("appVersion"));
        assertEquals("notImplemented", channels.call("config", "nope", null).kind);
    }

    @Test
    public void reportedFlutterExceptionReachesCrashReportAndSetUserIdAnswers() throws Exception {
        assertEquals("success", channels.call("exception", "setUserID", new JSONObject().put("userId", "u7")).kind);
        DartSide.Reply reply = channels.call("exception", "reportException",
                new JSONObject().put("message", "boom").put("stack", "at x").put("routes", "/home"));
        assertEquals("success", reply.kind);
        assertTrue(logged("bugly", "user=u7 flutter: message:\nboom"));
    }

    @Test
    public void dataReportSendsTheEventToBeacon() throws Exception {
        UserAction.initUserAction(RuntimeEnvironment.getApplication(), true);
        JSONObject report = new JSONObject().put("uid", "42").put("domain", "d").put("module", "m")
                .put("action", "a").put("params", new JSONObject().put("k", "v")).put("isRealTime", true);
        assertEquals("success", channels.call("dataReport", "report", report).kind);
        assertTrue(DartSide.waitFor(() -> logged("beacon", "event d#m#a user=42"), 5000));
    }

    @Test
    public void pushRegistersThenBindsAndDeletesTheAccount() throws Exception {
        assertEquals("error", channels.call("push", "bindAccount", "u1").kind);
        assertEquals("success", channels.call("push", "startTPNS",
                new JSONObject().put("accessID", 1500000001).put("accessKey", "KEY")).kind);
        assertEquals("success", channels.call("push", "bindAccount", "u1").kind);
        assertEquals("success", channels.call("push", "delAccount", null).kind);
        // Nothing bound any more: the call still answers.
        assertEquals("success", channels.call("push", "delAccount", null).kind);
    }

    @Test
    public void upgradeOpensTheJumpUrlAndRejectsAnEmptyOne() throws Exception {
        String url = "https://downloads.example/caige.apk";
        assertEquals("success", channels.call("upgrade", "upgrade", new JSONObject().put("jumpUrl", url)).kind);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertEquals("error", channels.call("upgrade", "upgrade", new JSONObject()).kind);
    }

    @Test
    public void routeDeliversALaunchSchemaPostedBeforeDartListened() {
        EventBus.getDefault().postSticky(new OnRouteEvent("caige://room/7"));
        assertEquals("success", channels.dart.listen("route", "route", 5000).kind);
        assertTrue(DartSide.waitFor(() -> !channels.dart.received.isEmpty(), 5000));
        assertEquals("event route.route: success {\"routeUrl\":\"caige:\\/\\/room\\/7\"}", channels.dart.received.get(0));
    }

    @Test
    public void payAnswersUnpaidUnlessATestSetsTheOutcome() {
        TTApplication.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> request = new HashMap<>();
        request.put("offerId", "1450000000");
        assertEquals(0, result(channels.call("pay", "initPay", request)).get("code"));
        assertEquals(PayAPIModuleImpl.needLoginCode, result(channels.call("pay", "launchPay", request)).get("code"));
        request.put("openId", "open-1");
        assertEquals(APMidasPayAPI.PAYRESULT_CANCEL, result(channels.call("pay", "launchPay", request)).get("code"));
        APMidasPayAPI.setPayOutcomeForTest(APMidasPayAPI.PAYRESULT_SUCC, "paid");
        try {
            assertEquals(APMidasPayAPI.PAYRESULT_SUCC, result(channels.call("pay", "launchPay", request)).get("code"));
        } finally {
            APMidasPayAPI.setPayOutcomeForTest(APMidasPayAPI.PAYRESULT_CANCEL, "unpaid");
        }
        TTApplication.currentActivity = null;
        assertEquals(PayAPIModuleImpl.initErrorCode, result(channels.call("pay", "initPay", request)).get("code"));
    }

    @Test
    public void loginChecksInstalledAppsAndReportsAMissingWechat() throws Exception {
        TTApplication.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        DartSide.Reply installed = channels.call("login", "checkInstalled", new JSONObject().put("platform", "all"));
        assertEquals("success", installed.kind);
        assertEquals(false, ((JSONObject) installed.value).get("wechat"));
        DartSide.Reply wechat = channels.call("login", "wechatlogin", null);
        assertEquals("error", wechat.kind);
        assertEquals(String.valueOf(LoginConstants.LOGIN_ERROR_CODE_5), wechat.errorCode);
        assertEquals("success", channels.call("login", "logout", null).kind);
    }

    @Test
    public void giftRecvHandsDartsRequestsToTheGiftModulesAndReportsReceivedGifts() throws Exception {
        GiftSubscriber subscriber = new GiftSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            assertEquals("success", channels.call("gift_recv", "enableGiftEffect", new JSONObject().put("enable", true)).kind);
            assertTrue(subscriber.enabled.enabled);
            JSONObject gift = new JSONObject().put("fromUid", "5").put("toUid", "6").put("giftNum", 3)
                    .put("giftInfo", new JSONObject().put("giftId", 101));
            assertEquals("success", channels.call("gift_recv", "playGiftEffect", new JSONObject().put("giftInfo", gift)).kind);
            assertEquals(101, subscriber.sent.giftInfo.giftInfo.giftId);

            assertEquals("success", channels.dart.listen("gift_recv", "onReceivGift", 5000).kind);
            GiftRecvInfo received = new GiftRecvInfo();
            received.fromUid = "8";
            received.giftNum = 2;
            EventBus.getDefault().post(received);
            assertTrue(DartSide.waitFor(() -> !channels.dart.received.isEmpty(), 5000));
            String event = channels.dart.received.get(0);
            assertTrue(event, event.startsWith("event gift_recv.onReceivGift: success {") && event.contains("\"fromUid\":\"8\""));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Stands for the combo and luxury gift modules, which act on these events. */
    public static class GiftSubscriber {
        GiftEnableEvent enabled;
        SelfGiftSendEvent sent;

        @Subscribe
        public void onEnable(GiftEnableEvent event) {
            enabled = event;
        }

        @Subscribe
        public void onSend(SelfGiftSendEvent event) {
            sent = event;
        }
    }

    @Test
    public void giftUserInfoAsksDartForTheSenderAndHandsTheAnswerBack() throws Exception {
        UserInfoSubscriber subscriber = new UserInfoSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            assertEquals("success", channels.dart.listen("gift_user_info", "onRequestUserInfo", 5000).kind);
            LuxuryGiftData gift = new LuxuryGiftData();
            gift.senderUid = 5;
            EventBus.getDefault().post(new RequestUserInfoEvent(gift));
            assertTrue(DartSide.waitFor(() -> !channels.dart.received.isEmpty(), 5000));
            assertEquals("event gift_user_info.onRequestUserInfo: success {\"uid\":5}", channels.dart.received.get(0));
            JSONObject userInfo = new JSONObject().put("userId", "5").put("userNickName", "Ann");
            assertEquals("success", channels.call("gift_user_info", "setUserInfo", new JSONObject().put("userInfo", userInfo)).kind);
            assertEquals("Ann", subscriber.answered.userNickName);
            assertSame(gift, subscriber.answered.luxuryGiftData);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Stands for the luxury gift module, which waits for the user info that Dart sends back. */
    public static class UserInfoSubscriber {
        GiftUserInfo answered;

        @Subscribe
        public void onUserInfo(GiftUserInfo info) {
            answered = info;
        }
    }

    private static Map<?, ?> result(DartSide.Reply reply) {
        assertEquals("success", reply.kind);
        return (Map<?, ?>) reply.value;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
