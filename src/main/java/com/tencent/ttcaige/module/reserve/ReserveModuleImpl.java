/*
 * Carries out a reservation. On the current MainActivity it asks for any calendar permissions
 * still missing, then writes a calendar event and arms an alarm that fires ReserveBroadcast at the
 * start time. It replies to Flutter with a map holding code 0 once the reminder is created. It
 * replies with -1 when permission is refused or the foreground activity is not a MainActivity.
 * calendarManager is created on first use and reused after that.
 */
package com.tencent.ttcaige.module.reserve;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.module.reserve.model.Schedule;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReserveModuleImpl extends ReserveModule {
    @Override
    public void reserveEvent(String title, String des, String schema, long time, final MethodChannel.Result result) {
        //检查日历权限，缺少时先申请
        Activity activity  = Global.getCurrentActivity();
        // Nothing is done unless the current activity is a MainActivity; otherwise code -1 is sent.
        if (activity instanceof MainActivity) {

            MainActivity mainActivity = (MainActivity) activity;

            // Only permissions not yet granted are collected. Below API 23 the list stays empty,
            // so the reminder is created straight away.
            List<String> noPermissionsList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mainActivity.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    noPermissionsList.add(Manifest.permission.READ_CALENDAR);
                }
                if (mainActivity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    noPermissionsList.add(Manifest.permission.WRITE_CALENDAR);
                }
            }
            if (noPermissionsList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request is asynchronous (request code 2), so the Flutter result is answered
                // later from the callback.
                mainActivity.requestPermissionsAsync(noPermissionsList, 2, new MainActivity.RequestPermissionCallback()
                {
                    @Override
                    public void onResult( String[] permissions,  int[] grantResults) {

                        // Every returned permission must be granted. An empty permissions array
                        // leaves allGranted true.
                        boolean allGranted = true;
                        for (int i = 0; i < permissions.length; ++i) {
                            allGranted = allGranted && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        }
                        if (!allGranted) {
                            sendResult(result, -1);
                        } else {
                            createReminder(title, des, schema, time);
                            // Code 0 is sent even when addToCalendar has fallen back to the manual
                            // calendar screen.
                            sendResult(result, 0);
                        }

                    }
                });

            } else {
                createReminder(title, des, schema, time);
                sendResult(result, 0);
            }

        } else {
            sendResult(result, -1);
        }
    }

    // 创建提醒
    private void createReminder(String title, String des, String schema, long time) {
        // 创建日历服务对象
        if (calendarManager == null) {
            calendarManager = new ReserveCalendarManager(Global.getContext());
        }

        // 添加至日历
        Schedule scheduleModel = new Schedule();
        scheduleModel.description = des;

        MLog.logDebug("devtester","setTime time = " + time);

        // Example: with time = 60000 and the clock at T, the event runs from T+60000 to T+60500, a
        // half-second event.
        long startTime = System.currentTimeMillis() + time;
        scheduleModel.startTime = startTime;
        scheduleModel.endTime = startTime + 500;

        scheduleModel.title = title;
        calendarManager.addToCalendar(scheduleModel);

        // ReserveBroadcast shows the reminder notification at the start time; tapping it opens
        // schema.
        Context context = Global.getContext();
        Intent intent = new Intent(context, ReserveBroadcast.class)
                .putExtra("title", title)
                .putExtra("des", des)
                .putExtra("schema", schema);
        // The request code is startTime cut to an int, so reservations with different start times
        // get separate PendingIntents. An identical start time reuses the entry, and
        // FLAG_UPDATE_CURRENT then replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) startTime, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time. Since API 19, set() is inexact, so
        // delivery may come late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
    }

    /**
     * Flutter receives a JSON object of the form {"code": code}.
     */
    private void sendResult(final MethodChannel.Result result, int code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            result.success(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null until the first createReminder call, which fills it with an instance built on
     * Global.getContext().
     */
    public ReserveCalendarManager calendarManager;


}
