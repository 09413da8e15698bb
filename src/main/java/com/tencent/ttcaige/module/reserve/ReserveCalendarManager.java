/*
 * Writes a reminder into the system calendar through the Calendar content provider. getCalendarId
 * finds the calendar tied to this app's account name and type, or creates it; insertEvent adds the
 * event; insertReminder attaches an alert at the event's start. Any exception along that path
 * sends addToCalendar to its fallback, which opens the system calendar's insert screen prefilled
 * from the Schedule.
 */
package com.tencent.ttcaige.module.reserve;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.reserve.model.Schedule;

import java.util.TimeZone;

/**
 * 日历处理
 */
public class ReserveCalendarManager {
    public static final String TAG = "ReserveCalendarManager";
    public static final String CALENDAR_NAME = "天天猜歌";
    public static final String ACCOUNT_NAME = "天天猜歌";
    /**
     * queryCalendarId matches on ACCOUNT_NAME and ACCOUNT_TYPE together, and createCalendar writes
     * both. Changing either one means the existing calendar is no longer found, so a new calendar
     * gets created.
     */
    public static final String ACCOUNT_TYPE = "com.tencent.ttcaige";
    public static final String DISPLAY_NAME = "天天猜歌";
    public final String calendarsUri = "content://com.android.calendar/calendars";
    public final String eventsUri = "content://com.android.calendar/events";
    public final String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Used both for the content resolver and for starting the fallback activity.
     */
    public Context context;

    public ReserveCalendarManager(Context context) {
        this.context = context;
    }

    /**
     * 如果没有id返回，重新创建一个
     */
    private int getCalendarId() {
        int calId = queryCalendarId();
        // queryCalendarId returns -1 when no row matches or when the query fails. createCalendar
        // also returns -1 if the insert yields no URI, so calId stays negative only when both
        // steps fail.
        if (calId < 0) {
            calId = (int) createCalendar();
        }
        return calId;
    }

    private Uri insertEvent(Schedule schedule) {
        int calId = getCalendarId();
        // A null return here reaches insertReminder, where parsing the id of a null URI throws.
        // addToCalendar catches that and falls back to the manual screen.
        if (calId < 0) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.TITLE, schedule.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, schedule.getDescription());
        // Start and end times are epoch milliseconds; the event timezone is the device's default
        // zone.
        values.put(CalendarContract.Events.DTSTART, schedule.getStartTime());
        values.put(CalendarContract.Events.DTEND, schedule.getEndTime());
        // HAS_ALARM is set because insertReminder adds a reminder row for this event right after.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        ContentResolver cr = context.getContentResolver();
        Uri newRemind = cr.insert(Uri.parse(eventsUri), values);

        return newRemind;
    }

    private long createCalendar() {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The Calendars table accepts inserts only from a sync adapter. The URI therefore carries
        // CALLER_IS_SYNCADAPTER plus the same account name and type written into the values.
        Uri uri = Uri.parse(calendarsUri).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        // The new calendar's row id is the last path segment of the returned URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    private Uri insertReminder(Uri event) {
        // The event id comes from the URI that insertEvent returned, so this must run after a
        // successful event insert.
        long eventId = ContentUris.parseId(event);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.MINUTES, 0);// 提前多少分钟提醒   0表示事件发生时提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);   // 提醒方式

        // 向提醒表插入一条数据 并返回插入后的uri
        ContentResolver cr = context.getContentResolver();
        Uri newReminder = cr.insert(Uri.parse(remindersUri), values);

        return newReminder;
    }

    //添加默认提醒，添加不成功进入系统日历页面进行人为添加
    public void addToCalendar(Schedule schedule) {
        // A missing calendar permission, or any provider error, surfaces as an exception from
        // these two calls. The reminder insert's null return is not checked, so that case still
        // logs success.
        try {
            Uri event = insertEvent(schedule);
            insertReminder(event);
            //通过日历添加
            MLog.logDebug(TAG, "设置日历完成");
        } catch (Exception e) {
            MLog.logDebug(TAG, "设置日历失败，通过系统页面手动设置。");
            // ACTION_INSERT opens the calendar's event editor with these fields filled in; the
            // user must save the event there.
            Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, schedule.getTitle())
                    .putExtra(CalendarContract.Events.DESCRIPTION, schedule.getDescription())
                    .putExtra(CalendarContract.Events.DTSTART, schedule.getStartTime())
                    .putExtra(CalendarContract.Events.DTEND, schedule.getEndTime())
                    .putExtra(CalendarContract.Reminders.MINUTES, 0)
                    // context is the application, so the screen needs a task of its own.
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 检查是否存在id
     */
    private int queryCalendarId() {
        Cursor cursor = null;
        int calId = -1;
        try {
            // If several calendars match the account name and type, the first row's _ID is used.
            cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                    CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND "
                            + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                    new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                calId = cursor.getInt(idIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calId;
    }


}
