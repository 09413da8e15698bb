package com.tencent.ttcaige.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.beacon.event.UserAction;
import com.tencent.imsdk.TIMManager;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.tauth.Tencent;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.login.CaigeAuthActivity;
import com.tencent.ttcaige.login.LoginConstants;
import com.tencent.ttcaige.module.event.OnActivityResultEvent;
import com.tencent.ttcaige.module.liveroom.gift.GiftEnableEvent;
import com.tencent.ttcaige.module.liveroom.gift.RequestUserInfoEvent;
import com.tencent.ttcaige.module.liveroom.gift.SelfGiftSendEvent;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftUserInfo;
import com.tencent.ttcaige.module.log.LogAPIModuleImpl;
import com.tencent.ttcaige.module.log.MLogHelper;
import com.tencent.ttcaige.module.reserve.ReserveBroadcast;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.FileImageDecoder;
import com.tencent.ttcaige.utils.ShareUtil;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own channels, as MainActivity registers them, each driven from the Dart side over the
 * engine's message pipe.
 */
@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {

    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    private final DartSide dart = new DartSide(main.get().getFlutterEngine());

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void logInstallsTheFeedbackEngineAndLogsThroughIt() {
        assertEquals("success", call("log", "install", null).kind);
        assertTrue(DartSide.waitFor(() -> MLogHelper.initialized, 5000));
        assertTrue(MiranaEngine.isGetInstanceAllowed());
        assertEquals("success", call("log", "i", "hello").kind);
        assertEquals("notImplemented", call("log", "nope", null).kind);
    }

    @Test
    public void logUploadTakesTheLoginsTinyIdAndLeavesTheLogWriting() {
        assertEquals("success", call("log", "install", null).kind);
        assertTrue(DartSide.waitFor(() -> MLogHelper.initialized, 5000));
        Map<String, Object> upload = new HashMap<>();
        upload.put("uid", "u7");
        upload.put("tinyId", 268445457);
        upload.put("day", "20200101");
        upload.put("beginHour", 0);
        upload.put("endHour", 23);
        assertEquals("success", call("log", "upload", upload).kind);
        assertEquals("success", call("log", "i", "after the upload").kind);
        assertTrue(DartSide.waitFor(() -> logFileHolds("after the upload"), 5000));
    }

    @Test
    public void logUnstallHandsTheLinesBackToLogcat() {
        assertEquals("success", call("log", "install", null).kind);
        assertEquals("success", call("log", "unstall", null).kind);
        assertEquals("success", call("log", "i", "after unstall").kind);
        assertTrue(DartSide.waitFor(() -> logged(LogAPIModuleImpl.TAG, "after unstall"), 5000));
    }

    @Test
    public void configAnswersItsMethodsAndRejectsUnknownOnes() {
        DartSide.Reply config = call("config", "getConfig", null);
        assertEquals("success", config.kind);
        assertEquals("2.3.1", ((Map<?, ?>) config.value).get("appVersion"));
        assertEquals("notImplemented", call("config", "nope", null).kind);
    }

    @Test
    public void reportedFlutterExceptionReachesCrashReportAndSetUserIdAnswers() throws Exception {
        assertEquals("success", call("exception", "setUserID", new JSONObject().put("userId", "u7")).kind);
        DartSide.Reply reply = call("exception", "reportException",
                new JSONObject().put("message", "boom").put("stack", "at x").put("routes", "/home"));
        assertEquals("success", reply.kind);
        assertTrue(logged("bugly", "user=u7 flutter: message:\nboom"));
    }

    @Test
    public void dataReportSendsTheEventToBeacon() throws Exception {
        UserAction.initUserAction(RuntimeEnvironment.getApplication(), true);
        JSONObject report = new JSONObject().put("uid", "42").put("domain", "d").put("module", "m")
                .put("action", "a").put("params", new JSONObject().put("k", "v")).put("isRealTime", true);
        assertEquals("success", call("dataReport", "report", report).kind);
        assertTrue(DartSide.waitFor(() -> logged("beacon", "event d#m#a user=42"), 5000));
    }

    @Test
    public void dataReportTakesNumbersForElapseTimeAndNetSize() throws Exception {
        UserAction.initUserAction(RuntimeEnvironment.getApplication(), true);
        JSONObject params = new JSONObject().put("param_key_elapse_time", 120).put("param_key_net_size", 2048);
        JSONObject report = new JSONObject().put("uid", "42").put("domain", "d").put("module", "m")
                .put("action", "timed").put("params", params).put("isRealTime", false);
        assertEquals("success", call("dataReport", "report", report).kind);
        assertTrue(DartSide.waitFor(() -> logged("beacon", "event d#m#timed user=42 succeed=true elapse=120 size=2048"), 5000));
    }

    @Test
    public void pushRegistersThenBindsAndDeletesTheAccount() throws Exception {
        assertEquals("error", call("push", "bindAccount", "u1").kind);
        assertEquals("success", call("push", "startTPNS",
                new JSONObject().put("accessID", 1500000001).put("accessKey", "KEY")).kind);
        assertEquals("success", call("push", "bindAccount", "u1").kind);
        assertEquals("success", call("push", "delAccount", null).kind);
        // Nothing bound any more: the call still answers.
        assertEquals("success", call("push", "delAccount", null).kind);
    }

    @Test
    public void registeredPushHandsTheHuaweiTokenToTheLoggedInIm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1".getBytes(StandardCharsets.UTF_8)));
        assertEquals("success", call("imsdk", "init", new JSONObject().put("appid", 1400000000)).kind);
        assertEquals("success", call("imsdk", "login", new JSONObject().put("uid", "u7").put("usersig", "sig-u7")).kind);
        assertEquals("success", call("push", "startTPNS",
                new JSONObject().put("accessID", 1500000001).put("accessKey", "KEY")).kind);
        assertTrue(DartSide.waitFor(() -> "hw-token-1".equals(TIMManager.getInstance().getOfflinePushToken("u7")), 5000));
    }

    @Test
    public void upgradeOpensTheJumpUrlAndRejectsAnEmptyOne() throws Exception {
        String url = "https://downloads.example/caige.apk";
        assertEquals("success", call("upgrade", "upgrade", new JSONObject().put("jumpUrl", url)).kind);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertEquals("error", call("upgrade", "upgrade", new JSONObject()).kind);
    }

    @Test
    public void reserveSchedulesTheReminderOnceCalendarAccessIsGranted() throws Exception {
        shadowOf(main.get()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JSONObject reserve = new JSONObject().put("title", "Live at 8").put("des", "Guess the song")
                .put("schema", "caige://room/7").put("time", 60000);
        assertEquals("success {\"code\":0}", call("reserve", "reserve", reserve).toString());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent reminder = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ReserveBroadcast.class.getName(), reminder.getComponent().getClassName());
        assertEquals("caige://room/7", reminder.getStringExtra("schema"));
    }

    @Test
    public void twoReservesKeepBothReminders() throws Exception {
        shadowOf(main.get()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        call("reserve", "reserve", new JSONObject().put("title", "Live at 8").put("schema", "caige://room/7").put("time", 60000));
        call("reserve", "reserve", new JSONObject().put("title", "Live at 9").put("schema", "caige://room/8").put("time", 120000));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void shareAnswersAShareWithoutAnImageAsFailed() throws Exception {
        assertEquals("success {\"result\":1}", call("share", "shareToQQ", new JSONObject().put("shareType", 1)).toString());
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void saveToAlbumCopiesTheImageIntoTheCameraFolder() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject save = new JSONObject().put("shareType", 1).put("image", image.getAbsolutePath());
        assertEquals("success {\"result\":0}", call("share", "saveToAlbum", save).toString());
        File[] saved = new File(ShareUtil.getCameraDirectoryPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_share.png"));
        assertEquals(image.length(), saved[0].length());
        assertEquals("success {}", call("share", "saveToAlbum", new JSONObject().put("shareType", 1)).toString());
        save.put("image", new File(image.getParentFile(), "missing.png").getAbsolutePath());
        assertEquals("success {}", call("share", "saveToAlbum", save).toString());
    }

    @Test
    public void payAnswersUnpaidUnlessATestSetsTheOutcome() {
        Map<String, Object> request = new HashMap<>();
        request.put("offerId", "1450000000");
        assertEquals(0, result(call("pay", "initPay", request)).get("code"));
        assertEquals(PayAPIModuleImpl.needLoginCode, result(call("pay", "launchPay", request)).get("code"));
        request.put("openId", "open-1");
        assertEquals(APMidasPayAPI.PAYRESULT_CANCEL, result(call("pay", "launchPay", request)).get("code"));
        // The stand-in answers unpaid; only this test makes it pay, by setting its outcome.
        ReflectionHelpers.setStaticField(APMidasPayAPI.class, "payResultCode", APMidasPayAPI.PAYRESULT_SUCC);
        ReflectionHelpers.setStaticField(APMidasPayAPI.class, "payResultMsg", "paid");
        try {
            assertEquals(APMidasPayAPI.PAYRESULT_SUCC, result(call("pay", "launchPay", request)).get("code"));
        } finally {
            ReflectionHelpers.setStaticField(APMidasPayAPI.class, "payResultCode", APMidasPayAPI.PAYRESULT_CANCEL);
            ReflectionHelpers.setStaticField(APMidasPayAPI.class, "payResultMsg", "unpaid");
        }
        TTApplication.currentActivity = null;
        assertEquals(PayAPIModuleImpl.initErrorCode, result(call("pay", "initPay", request)).get("code"));
    }

    @Test
    public void loginChecksInstalledAppsAndReportsAMissingWechat() throws Exception {
        DartSide.Reply installed = call("login", "checkInstalled", new JSONObject().put("platform", "all"));
        assertEquals("success", installed.kind);
        assertEquals(false, ((JSONObject) installed.value).get("wechat"));
        DartSide.Reply wechat = call("login", "wechatlogin", null);
        assertEquals("error", wechat.kind);
        assertEquals(String.valueOf(LoginConstants.LOGIN_ERROR_CODE_5), wechat.errorCode);
        assertEquals("success", call("login", "logout", null).kind);
    }

    @Test
    public void qqLoginAnswersDartWithWhatQqReturns() throws Exception {
        Object[] answer = sendWithQqInstalled("login", "qqlogin", null);
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_LOGIN, asked.requestCode);
        assertNull(answer[0]);
        JSONObject response = new JSONObject().put("access_token", "tok").put("expires_in", 7776000).put("openid", "OPEN1");
        shadowOf(main.get()).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, response.toString()));
        assertTrue(DartSide.waitFor(() -> answer[0] != null, 5000));
        assertEquals("{\"id\":\"OPEN1\",\"access_token\":\"tok\",\"expire\":7776000}", answer[0].toString());
    }

    @Test
    public void aRouteWhoseListenerCancelsBeforeItsSendWaitsForTheNextListen() {
        assertEquals("success", dart.listen("route", "route", 5000).kind);
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("caige://room/7")));
        main.get().getFlutterEngine().getDartExecutor().getDartSide().send(DartSide.eventChannelName("route", "route"),
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", "route")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dart.received.isEmpty());
        assertEquals("success", dart.listen("route", "route", 5000).kind);
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        assertEquals("event route.route: success {\"routeUrl\":\"caige:\\/\\/room\\/7\"}", dart.received.get(0));
    }

    @Test
    public void qqLoginWithoutQqAnswersDartWithAnError() {
        DartSide.Reply login = call("login", "qqlogin", null);
        assertEquals("error", login.kind);
        assertEquals(String.valueOf(LoginConstants.LOGIN_ERROR_CODE_6), login.errorCode);
    }

    @Test
    public void qzoneShareAnswersDartWithQqsResultOnceTheUserIsBack() throws Exception {
        Object[] answer = sendWithQqInstalled("share", "shareToQzone",
                new JSONObject().put("shareType", 0).put("shareTitle", "Live").put("shareUrl", "https://live.example/7"));
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_QZONE_SHARE, asked.requestCode);
        shadowOf(main.get()).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"));
        assertNull(answer[0]);
        main.pause().resume();
        assertTrue(DartSide.waitFor(() -> answer[0] != null, 5000));
        assertEquals("{\"result\":0}", answer[0].toString());
    }

    @Test
    public void weiboShareWithoutWeiboAnswersFailedOnceTheUserIsBack() throws Exception {
        JSONObject web = new JSONObject().put("shareType", 0).put("shareTitle", "Live").put("shareUrl", "https://live.example/7");
        assertNull(dart.invoke("share", "shareToWeibo", web, 300));
        main.pause().resume();
        assertEquals("<- share.shareToWeibo: success {\"result\":1}", dart.received.get(0));
    }

    @Test
    public void aRefusedShareLeavesTheWeiboShareItsAnswer() throws Exception {
        JSONObject web = new JSONObject().put("shareType", 0).put("shareTitle", "Live").put("shareUrl", "https://live.example/7");
        assertNull(dart.invoke("share", "shareToWeibo", web, 300));
        assertEquals("success {\"result\":1}", call("share", "shareToQQ", new JSONObject().put("shareType", 1)).toString());
        main.pause().resume();
        assertTrue(dart.received.toString(), dart.received.contains("<- share.shareToWeibo: success {\"result\":1}"));
    }

    @Test
    public void imMessagesReachTheListenMessageEvents() throws Exception {
        assertEquals("success", dart.listen("imsdk", "listenMessage", 5000).kind);
        assertEquals("success", call("imsdk", "init", new JSONObject().put("appid", 1400000000)).kind);
        assertEquals("success", call("imsdk", "login", new JSONObject().put("uid", "u7").put("usersig", "sig-u7")).kind);
        assertEquals("success", call("imsdk", "sendTextMessage", new JSONObject().put("uid", "u7").put("content", "hi me")).kind);
        String event = dart.received.get(0);
        assertTrue(event, event.startsWith("event imsdk.listenMessage: success {") && event.contains("\"content\":\"hi me\""));
    }

    /** With QQ on the device, sends a call whose answer waits for QQ; the answer lands in the holder. */
    private Object[] sendWithQqInstalled(String channel, String method, Object arguments) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        final Object[] answer = new Object[1];
        new MethodChannel(main.get().getFlutterEngine().getDartExecutor().getDartSide(), DartSide.PREFIX + channel,
                DartSide.methodCodec(channel)).invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        answer[0] = code + " " + message;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void anchorVerifyOpensTheAuthPageWhoseResultsReachTheBus() throws Exception {
        ResultSubscriber subscriber = new ResultSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            assertEquals("success", call("liveSdk", "init", new JSONObject().put("appid", "1400000001")
                    .put("wnsAppid", 1000645).put("clientType", 1).put("openSdkAppid", 1400000002)).kind);
            assertEquals("success", call("live_room", "verifyAnchorInfo", null).kind);
            Intent page = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(CaigeAuthActivity.class.getName(), page.getComponent().getClassName());
            CaigeAuthActivity auth = Robolectric.buildActivity(CaigeAuthActivity.class, page).setup().get();
            auth.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent());
            assertEquals(Tencent.REQUEST_LOGIN, subscriber.result.requestCode);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Stands for the QQ login logic, which waits for the results of the page that is current. */
    public static class ResultSubscriber {
        OnActivityResultEvent result;

        @Subscribe
        public void onResult(OnActivityResultEvent event) {
            result = event;
        }
    }

    @Test
    public void giftRecvHandsDartsRequestsToTheGiftModulesAndReportsReceivedGifts() throws Exception {
        GiftSubscriber subscriber = new GiftSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            assertEquals("success", call("gift_recv", "enableGiftEffect", new JSONObject().put("enable", true)).kind);
            assertTrue(subscriber.enabled.enabled);
            JSONObject gift = new JSONObject().put("fromUid", "5").put("toUid", "6").put("giftNum", 3)
                    .put("giftInfo", new JSONObject().put("giftId", 101));
            assertEquals("success", call("gift_recv", "playGiftEffect", new JSONObject().put("giftInfo", gift)).kind);
            assertEquals(101, subscriber.sent.giftInfo.giftInfo.giftId);

            assertEquals("success", dart.listen("gift_recv", "onReceivGift", 5000).kind);
            GiftRecvInfo received = new GiftRecvInfo();
            received.fromUid = "8";
            received.giftNum = 2;
            EventBus.getDefault().post(received);
            assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
            String event = dart.received.get(0);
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
            assertEquals("success", dart.listen("gift_user_info", "onRequestUserInfo", 5000).kind);
            LuxuryGiftData gift = new LuxuryGiftData();
            gift.senderUid = 5;
            EventBus.getDefault().post(new RequestUserInfoEvent(gift));
            assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
            assertEquals("event gift_user_info.onRequestUserInfo: success {\"uid\":5}", dart.received.get(0));
            JSONObject userInfo = new JSONObject().put("userId", "5").put("userNickName", "Ann");
            assertEquals("success", call("gift_user_info", "setUserInfo", new JSONObject().put("userInfo", userInfo)).kind);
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

    private DartSide.Reply call(String channel, String method, Object arguments) {
        return dart.invoke(channel, method, arguments, 5000);
    }

    private static Map<?, ?> result(DartSide.Reply reply) {
        assertEquals("success", reply.kind);
        return (Map<?, ?>) reply.value;
    }

    private static boolean logFileHolds(String text) {
        com.tencent.pridator.log.MLog.flush(true);
        for (File log : new File(com.tencent.pridator.log.MLog.logDir).listFiles()) {
            try {
                if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return false;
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
