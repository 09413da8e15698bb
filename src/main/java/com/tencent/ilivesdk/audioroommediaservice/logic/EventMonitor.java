/*
 * Logs monitoring events, with key/value details, through MLog at each event's own level, and can
 * throttle noisy events with a per-event cooldown. onEvent turns its flat string arguments into
 * key:value pairs, asks the event whether it may log now, and picks the MLog method from the
 * event's Android log level. MonitorEvent defines the known events. Those given a cooldown keep
 * the time of their last log on the shared enum constant.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EventMonitor {

    public static final String TAG = "EventMonitor";

    public EventMonitor(AudioRoomContext context) {
    }

    public static ArrayList<EventPair> toEventPairs(String... pairs) {
        // Arguments alternate between key and value, and an odd count throws. For example,
        // toEventPairs("room", "7", "uid", "9") gives [room:7, uid:9].
        if (pairs.length % 2 != 0) {
            throw new IllegalArgumentException("EventMonitor::createStatus arguments count should be multiple by 2!");
        }

        ArrayList<EventPair> dbgStatus = new ArrayList<>(pairs.length / 2);
        for (int i = 0; i < pairs.length; i += 2) {
            dbgStatus.add(new EventPair(pairs[i], pairs[i + 1]));
        }
        return dbgStatus;
    }

    public void onEvent(IEvent event, String... params) {
        // Pairs are built before the cooldown check, so an odd argument count throws even when the
        // event would not be logged.
        ArrayList<EventPair> dbgStatus = toEventPairs(params);
        if (!event.shouldLog()) {
            return;
        }
        // Levels other than DEBUG, INFO, WARN and ERROR go to MLog.verbose, such as the
        // Log.VERBOSE used by the heartbeat events.
        switch (event.getLevel()) {
            case Log.DEBUG:
                MLog.debug(TAG, "%s - %s", event.getDesc(), dbgStatus);
                break;
            case Log.INFO:
                MLog.info(TAG, "%s - %s", event.getDesc(), dbgStatus);
                break;
            case Log.WARN:
                MLog.warn(TAG, "%s - %s", event.getDesc(), dbgStatus);
                break;
            case Log.ERROR:
                MLog.error(TAG, "%s - %s", event.getDesc(), dbgStatus);
                break;
            default:
                MLog.verbose(TAG, "%s - %s", event.getDesc(), dbgStatus);
                break;
        }
    }

    public static class EventPair {
        public final String key;
        public final String value;

        public EventPair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        @NonNull
        public String toString() {
            return key + ":" + value;
        }
    }

    public interface IEvent {
        String getDesc();

        int getLevel();

        boolean shouldLog();
    }

    public enum MonitorEvent implements IEvent {
        AVSDK_ENTER_ROOM("[AVSDK]进房", Log.INFO),
        AVSDK_EXIT_ROOM("[AVSDK]退房", Log.INFO),
        AVSDK_DISCONNECT_ROOM("[AVSDK]断线", Log.INFO),

        /**
         * Events declared with only a description log at DEBUG with no cooldown.
         */
        SEAT_INFO_LIST_RESULT_FROM_SERVER("SeatInfoList回包"),

        DISPATCH_COMMON_LIST_EVENT("[接口返回]分发通用列表通知"),
        DISPATCH_AUDIO_VOLUME_LIST_EVENT("[接口返回]分发声音通知", Log.DEBUG, TimeUnit.SECONDS.toMillis(5)),
        DISPATCH_OBJECT_EVENT("[接口返回]分发对象Push"),

        COMMON_REQUEST_TO_SERVER("[中台Server]通用服务端请求"),
        COMMON_RESPONSE_FROM_SERVER("[中台Server]通用服务端返回"),

        LIVE_HEARTBEAT_REQUEST_TO_SERVER("[中台Server]开播心跳请求", Log.VERBOSE, TimeUnit.SECONDS.toMillis(10)),
        LIVE_HEARTBEAT_RESPONSE_TO_SERVER("[中台Server]开播心跳返回", Log.VERBOSE, TimeUnit.SECONDS.toMillis(10)),

        DECODE_RESPONSE_FAILED_FROM_SERVER("[中台Server]服务端返回解析出错"),
        RESPONSE_ERROR_FROM_SERVER("[中台Server]服务端出错"),
        END("");

        public final String mDesc;
        public final int mLevel;
        public final long mCooldown;
        /**
         * Uptime in milliseconds of the last log this event let through. It starts at zero and
         * lives on the enum constant, so every caller of one event shares it.
         */
        public long mLastLog;


        MonitorEvent(String desc) {
            this(desc, Log.DEBUG, 0);
        }

        MonitorEvent(String desc, int level) {
            this(desc, level, 0);
        }

        MonitorEvent(String desc, int level, long cooldown) {
            mDesc = desc;
            mLevel = level;
            mCooldown = cooldown;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public int getLevel() {
            return mLevel;
        }

        // events with a cooldown are logged at most once per cooldown period
        @Override
        public boolean shouldLog() {
            // && binds tighter than ||, so logTime runs only once the cooldown has passed. With a
            // 10000 ms cooldown and a last log at uptime 50000, a call at 58000 is dropped, while
            // one at 60001 is logged and records 60001.
            return mCooldown == 0 || (SystemClock.uptimeMillis() - mLastLog) > mCooldown && logTime();
        }

        /**
         * Always returns true so that it can sit inside the condition in shouldLog while it
         * records the time.
         */
        public boolean logTime() {
            mLastLog = SystemClock.uptimeMillis();
            return true;
        }
    }
}
