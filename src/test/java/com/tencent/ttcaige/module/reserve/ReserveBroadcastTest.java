package com.tencent.ttcaige.module.reserve;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.ttcaige.start.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveBroadcastTest {

    @Test
    public void theReminderBroadcastShowsANotificationThatOpensTheSchema() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, ReserveBroadcast.class)
                .putExtra("title", "Live at 8").putExtra("des", "Guess the song").putExtra("schema", "caige://room/7"));
        DartSide.waitFor(() -> false, 100);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Live at 8", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("caige://room/7", open.getDataString());
    }
}
