package com.tencent.av.utils;

import android.util.Log;

/**
 * Stand-in for the AV SDK's logger (a device, not rebuilt here): writes to android.util.Log.
 */
public class QLog {
    public static final int CLR = 2;

    public static boolean isColorLevel() {
        return Log.isLoggable("QLog", Log.DEBUG);
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }
}
