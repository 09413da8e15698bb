/*
 * Measures elapsed uptime between a start mark and a later log point, keyed by a type string, and
 * only while DebugSetting.enableDebug is on.
 */
package com.tencent.ilivesdk.webcomponent.utils;

import android.os.SystemClock;

import com.tencent.okweb.debug.DebugSetting;

import java.util.HashMap;

public class PerformanceUtil {
    public static final String PERFORMANCE_TAG = "PerformanceMeasure";
    public static final String WEB_PERFORMANCE_KEY = "web_performance";
    public static final String FETCH_QQ_FRIENDS_KEY = "fetch_qq_friends";

    public static HashMap<String, Long> startTimes = new HashMap<>();

    public static void recordStart(String type) {
        if (!DebugSetting.enableDebug) {
            return;
        }
        // A second start for the same type overwrites the first.
        startTimes.put(type, SystemClock.uptimeMillis());
    }

    public static void logElapsed(String type, String msg) {
        if (!DebugSetting.enableDebug) {
            return;
        }
        // Without a recorded start for this type nothing is logged.
        if (!startTimes.containsKey(type)) {
            return;
        }
        // The start stays in the map, so later calls still measure from it: start at 1000 ms and
        // log at 1250 ms gives time:250.
        long startTime = startTimes.get(type);
        LogUtil.logD(PERFORMANCE_TAG,
                "type :" + type + " msg :" + msg + " time:" + (SystemClock.uptimeMillis() - startTime));
    }
}
