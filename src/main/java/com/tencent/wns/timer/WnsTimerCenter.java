/*
 * Keeps a registry of time windows keyed by id and persists the whole map as one serialized string
 * in Option storage under STORAGE_KEY. The singleton's constructor loads the stored map once. Each
 * add or remove that changes the map rewrites storage through saveTimers, which deletes the key
 * once the map is empty. fireTimers compares every timer with the current time. It reports timers
 * inside their window and keeps them, and it drops and reports timers whose end has passed. In
 * removeTimer and isTimerRegistered, an id ending in "*" acts as a prefix match.
 */
package com.tencent.wns.timer;

import android.text.TextUtils;

import com.tencent.base.data.Convert;
import com.tencent.base.util.DataUtils;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsLog;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.concurrent.ConcurrentHashMap;

public class WnsTimerCenter {

    public static final String LOG_TAG = "WnsTimerCenter";
    public static final String STORAGE_KEY = "WnsTimerCenter";

    /**
     * Built when the class initialises, so the first touch of the class reads the stored timers
     * from Option storage.
     */
    public static WnsTimerCenter INSTANCE = new WnsTimerCenter();

    /**
     * restoreTimers may swap in a whole new map object, so code should read this field each time
     * and not hold on to the map.
     */
    public ConcurrentHashMap<String, WnsTimer> timers;

    public WnsTimerCenter() {
        timers = new ConcurrentHashMap<String, WnsTimer>();
        loadTimers();
    }

    public static WnsTimerCenter getInstance() {
        return INSTANCE;
    }

    /**
     * An empty map, or one that failed to serialize, removes the key instead of storing an empty
     * value, so loadTimers later finds nothing to restore.
     */
    private void saveTimers() {
        String serialized = serializeTimers();
        if (!TextUtils.isEmpty(serialized)) {
            Option.putString(STORAGE_KEY, serialized).commit();
        }
        else {
            Option.remove(STORAGE_KEY).commit();
        }
    }

    /**
     * Returns null for an empty map; saveTimers treats that as a signal to clear storage.
     */
    private String serializeTimers() {
        if (timers.isEmpty()) {
            return null;
        }

        String ret = null;

        try {
            byte[] bytes = DataUtils.serialize(timers);
            if (bytes != null) {
                ret = Convert.bytesToString(bytes);
            }
        } catch (IOException e) {
            WnsLog.error(LOG_TAG, "", e);
        }

        return ret;
    }

    private void loadTimers() {
        String stored = Option.getString(STORAGE_KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            restoreTimers(stored);
        }
    }

    /**
     * Any decode failure is logged and leaves the freshly created empty map in place; a restored
     * map with no entries is also ignored.
     */
    private void restoreTimers(String stored) {
        try {
            byte[] bytes = Convert.stringToBytes(stored);
            if (bytes != null) {
                ConcurrentHashMap<String, WnsTimer> restoredTimers;
                restoredTimers = (ConcurrentHashMap<String, WnsTimer>) DataUtils.deserialize(bytes);
                if (restoredTimers != null && restoredTimers.size() > 0) {
                    timers = restoredTimers;
                }
            }
        } catch (OptionalDataException e) {
            WnsLog.error(LOG_TAG, "", e);
        } catch (ClassNotFoundException e) {
            WnsLog.error(LOG_TAG, "", e);
        } catch (IOException e) {
            WnsLog.error(LOG_TAG, "", e);
        }
    }

    /**
     * Returns -1 for an empty id, for a window where start is not before end, or for an end
     * already in the past, and 0 otherwise; for example, start 1000 and end 1000 is rejected.
     * Adding an existing id replaces that timer.
     */
    public synchronized int addTimer(String id, long startTime, long endTime, boolean wifiOnly) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        if (startTime >= endTime) {
            return -1;
        }
        if (endTime <= System.currentTimeMillis()) {
            return -1;
        }

        WnsTimer timer = new WnsTimer(id, startTime, endTime, wifiOnly);
        timers.put(id, timer);
        saveTimers();
        return 0;
    }

    /**
     * An id of "abc*" removes every id starting with "abc" and returns the count, while a bare "*"
     * leaves an empty prefix and returns 0. A plain id returns 0 if it was removed and -1 if it
     * was absent.
     */
    public synchronized int removeTimer(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }

        if (id.endsWith("*")) {
            return removeTimersWithPrefix(id.substring(0, id.length() - 1));
        }

        WnsTimer removed = timers.remove(id);
        if (removed != null) {
            saveTimers();
        }

        return removed == null ? -1 : 0;
    }

    public synchronized boolean isTimerRegistered(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        if (id.endsWith("*")) {
            return hasTimerWithPrefix(id.substring(0, id.length() - 1));
        }

        return containsTimer(id);
    }

    /**
     * Removing while iterating keySet is allowed because ConcurrentHashMap iterators are weakly
     * consistent. Storage is written once at the end, and only if something was removed.
     */
    public synchronized int removeTimersWithPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return 0;
        }

        int count = 0;
        for (String id : timers.keySet()) {
            if (id.startsWith(prefix)) {
                WnsTimer removed = timers.remove(id);
                if (removed != null) {
                    ++count;
                }
            }
        }

        if (count > 0) {
            saveTimers();
        }

        return count;
    }

    private boolean containsTimer(String id) {
        return timers.containsKey(id);
    }

    private boolean hasTimerWithPrefix(String prefix) {
        for (String id : timers.keySet()) {
            if (id.startsWith(prefix)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns -1 for a null listener, otherwise the number of timers reported. A timer with start
     * ≤ now ≤ end is reported with tooLate=false and kept. One with now > end is removed and then
     * reported with tooLate=true; for example, start 100, end 200 and now 250 gives removal and a
     * count of 1. Timers not yet started are skipped and not counted. The listener runs while this
     * instance's lock is held.
     */
    public synchronized int fireTimers(TimerListener listener) {
        if (listener == null) {
            return -1;
        }

        int fired = 0;
        boolean dirty = false;
        long now = System.currentTimeMillis();
        for (WnsTimer timer : timers.values()) {
            if (now >= timer.start && now <= timer.end) {
                listener.onTimer(timer.id, false, timer.wifiOnly);
                ++fired;
            }
            else if (now > timer.end) {
                timers.remove(timer.id);
                listener.onTimer(timer.id, true, timer.wifiOnly);
                ++fired;
                dirty = true;
            }
        }

        if (dirty) {
            saveTimers();
        }

        return fired;
    }

    /**
     * Callback for fireTimers; tooLate is true when the timer's end had already passed and the
     * timer was removed.
     */
    public interface TimerListener {
        void onTimer(String id, boolean tooLate, boolean wifiOnly);
    }

}
