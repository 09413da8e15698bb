package com.tencent.wns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.base.Global;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;

/**
 * 心跳闹钟：按HeartbeatInterval（默认3分钟）重复广播 MASTER，收到后让所有账号发心跳
 */
public class WnsAlarm extends BroadcastReceiver {
    public static final String TAG = "WnsAlarm";
    public static final String ACTION_MASTER = "com.tencent.wns.alarm.MASTER";
    public static final String ACTION_SLAVE = "com.tencent.wns.alarm.SLAVE";
    public static final long DEFAULT_INTERVAL = 3 * 60 * 1000L;

    private static PendingIntent pending(Context context) {
        Intent intent = new Intent(ACTION_MASTER);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static long getInterval() {
        return ConfigManager.getInstance().getSettings().getLong("HeartbeatInterval", DEFAULT_INTERVAL);
    }

    public static void start() {
        try {
            Context context = Global.getBaseContext();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long interval = getInterval();
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval,
                    pending(context));
        } catch (RuntimeException e) {
            WnsLog.error(TAG, "start alarm failed", e);
        }
    }

    public static void stop() {
        try {
            Context context = Global.getBaseContext();
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending(context));
        } catch (RuntimeException e) {
            WnsLog.error(TAG, "stop alarm failed", e);
        }
    }

    /** 从现在起重新计算周期 */
    public static void reset() {
        stop();
        start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        WnsLog.info(TAG, "alarm " + action);
        if (ACTION_MASTER.equals(action) || ACTION_SLAVE.equals(action)) {
            WnsBinder.INSTANCE.onAlarm();
        }
    }
}
