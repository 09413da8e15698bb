/*
 * Turns an alarm broadcast into a visible notification. It reads the title, des and schema extras
 * that ReserveModuleImpl puts on the alarm intent, and wraps schema in a VIEW intent that opens
 * when the notification is tapped. On Android O and later it registers the notification channel
 * before posting.
 */
package com.tencent.ttcaige.module.reserve;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.R;

public class ReserveBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.logDebug("devtester", "ReserveBroadcast onReceive!");

        String title = intent.getStringExtra("title");
        String des = intent.getStringExtra("des");
        String schema = intent.getStringExtra("schema");

        MLog.logDebug("devtester","onReceive: title = " + title + "; des = " + des + "; schema = " + schema);

        NotificationManager mNotificationManager =
                (NotificationManager) Global.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent2 = new Intent();
        Uri uri = Uri.parse(schema);
        intent2.setData(uri);
        intent2.setAction("android.intent.action.VIEW");
        // FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                Global.getContext(), 0, intent2, pendingFlags);

        String channelId = "com.tencent.ttcaige.reserve";
        // Notification channels exist only from Android O. Creating a channel with an existing id
        // again does not change its importance; it only refreshes values such as the description,
        // which here is the latest des.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "通知消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(des);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            // VISIBILITY_SECRET keeps this channel's notifications off the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Notification notification = new NotificationCompat.Builder(Global.getContext(), channelId)
                .setContentTitle(title)
                .setContentText(des)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(Global.getContext().getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // The fixed id 1 means each new reminder replaces the one still showing, rather than
        // stacking with it.
        mNotificationManager.notify(1, notification);
    }
}
