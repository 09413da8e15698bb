// Stand-in for the TPNS push SDK (com.tencent.android.tpush, not served): its logger, on logcat.
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {
    public static void ii(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void ww(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
