/*
 * Gates safe-mode trace output. log forwards to WnsTracer only after init has found the current
 * process to be the main or service process. In any other process, or before init runs, messages
 * are discarded.
 */
package com.tencent.safemode;

import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;

public class SafeModeLog {
    public static final String TAG = "SafeMode";

    /**
     * Static and shared across the whole process; init sets it, and nothing here resets it.
     */
    public static boolean enabled = false;

    public static void log(int level, String tag, String msg, Throwable e) {
        if (enabled) {
            WnsTracer.trace(level, tag, msg, e);
        }
    }

    public static void init(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            WnsClientLog.logDebug(TAG, "initlog");
            enabled = true;
        } else if (ProcessUtils.isServiceProcess(context)) {
            WnsLog.d(TAG, "initlog");
            enabled = true;
        }
    }
}
