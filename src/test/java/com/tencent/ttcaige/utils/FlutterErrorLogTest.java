package com.tencent.ttcaige.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ttcaige.module.ExceptionMonitorAPIModule;
import com.tencent.ttcaige.module.ExceptionMonitorAPIModuleImpl;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.ModuleChannels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlutterErrorLogTest {

    @Test
    public void aReportedFlutterErrorIsSavedAndItsNotificationSharesTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterErrorHelper.getInstance().resetErrorCount();
        ModuleChannels channels = new ModuleChannels()
                .method("exception", ExceptionMonitorAPIModule.codec, ExceptionMonitorAPIModuleImpl.class);
        assertEquals("success", channels.call("exception", "reportException",
                new JSONObject().put("message", "boom").put("stack", "at main.dart:1").put("routes", "/")).kind);

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(DartSide.waitFor(() -> notifications.getNotification(12345) != null, 5000));
        Notification notification = notifications.getNotification(12345);
        assertEquals("有1个Flutter错误", notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();
        DartSide.waitFor(() -> false, 100);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri log = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tencent.ttcaige.fileProvider", log.getAuthority());
        assertTrue(log.getPath().endsWith("flutter_error.log"));
        assertEquals(0, FlutterErrorHelper.getInstance().errorNumber);
    }
}
