package com.tencent.ttcaige.module;

import android.content.Intent;

import com.tencent.beacon.event.UserAction;
import com.tencent.ttcaige.module.event.OnRouteEvent;
import com.tencent.ttcaige.module.report.ReportModule;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.ModuleChannels;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own channels, each driven from the Dart side over the engine's message pipe.
 */
@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {

    private final ModuleChannels channels = new ModuleChannels()
            .method("config", ConfigAPIModule.codec, ConfigAPIModuleImpl.class)
            .method("exception", ExceptionMonitorAPIModule.codec, ExceptionMonitorAPIModuleImpl.class)
            .method("dataReport", ReportModule.CODEC, ReportModule.class)
            .method("push", PushAPIModule.codec, PushAPIModuleImpl.class)
            .method("upgrade", UpgradeAPIModule.CODEC, UpgradeAPIModuleImpl.class)
            .events("route", RouteAPIModule.CODEC, RouteAPIModule.EVENT_NAMES, RouteAPIModuleImpl.class);

    @After
    public void tearDown() {
        channels.factory.releaseAll();
        EventBus.getDefault().removeAllStickyEvents();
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

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
