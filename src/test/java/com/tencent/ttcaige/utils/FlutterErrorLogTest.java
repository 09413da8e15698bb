package com.tencent.ttcaige.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.start.DartSide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        DartSide dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
        assertEquals("success", dart.invoke("exception", "reportException",
                new JSONObject().put("message", "boom").put("stack", "at main.dart:1").put("routes", "/"), 5000).kind);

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
