/*
 * Sends each level to the matching android.util.Log method, but only while Logger.enabled is set,
 * so all output is dropped by default until Logger.setEnabled(true) is called.
 */
package com.tencent.mtt.log.internal.logging;

import android.util.Log;

public class AndroidLogOutput implements LogOutput {

    @Override
    public void verbose(String tag, String msg) {
        // The flag is read on every call, so toggling it affects the very next message without
        // replacing the delegate.
        if (Logger.enabled) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (Logger.enabled) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (Logger.enabled) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (Logger.enabled) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (Logger.enabled) {
            Log.e(tag, msg);
        }
    }
}
