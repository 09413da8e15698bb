// Stand-in for the keep-alive library's ForegroundDaemonService (com.wns.daemon.service): a
// Service that, when started, shows its notification and runs in the foreground. The native
// watchdog process of the library is not part of it.
package com.wns.daemon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.wns.daemon.util.DaemonLogger;

public abstract class ForegroundDaemonService extends Service {
    /** Marks a start that the service sent to itself. */
    public static final String EXTRA_INTERNAL = "com.wns.daemon.internal";

    public abstract int getNotificationIcon();

    public abstract int getNotificationId();

    public abstract String getNotificationText();

    public abstract String getNotificationTitle();

    public abstract String getDaemonName();

    public abstract int getDaemonInterval();

    public abstract int getDaemonPriority();

    public boolean isInternalStart(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_INTERNAL, false);
    }

    /** Shows the notification (id 0 means none) and keeps the service in the foreground. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = getNotificationId();
        if (id != 0) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(getDaemonName(), getNotificationTitle(),
                        NotificationManager.IMPORTANCE_MIN));
                builder = new Notification.Builder(this, getDaemonName());
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setContentTitle(getNotificationTitle()).setContentText(getNotificationText())
                    .setSmallIcon(getNotificationIcon() != 0 ? getNotificationIcon() : android.R.drawable.stat_notify_sync);
            startForeground(id, builder.build());
            DaemonLogger.i(getDaemonName(), "foreground, id=" + id);
        }
        return START_STICKY;
    }
}
