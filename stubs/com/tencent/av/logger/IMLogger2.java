package com.tencent.av.logger;

import android.util.Log;

/**
 * Stand-in for the AV SDK's IM logger (a device, not rebuilt here): writes to android.util.Log.
 */
public class IMLogger2 {
    public void log(int level, String tag, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), tag, msg);
    }
}
