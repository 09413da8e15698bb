package com.tencent.ttpic.baseutils.log;

import android.util.Log;

/**
 * Stand-in for the PTU beauty SDK's log facade (the SDK can't be had here): writes to the
 * platform log.
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
