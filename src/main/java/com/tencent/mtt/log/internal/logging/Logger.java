/*
 * Static logging front end: every call passes the tag and message through PluginHolder.sanitize,
 * casts the results back to String, and forwards them to the current LogOutput delegate.
 */
package com.tencent.mtt.log.internal.logging;

import android.util.Log;

import com.tencent.mtt.log.util.PluginHolder;

public final class Logger {

    /**
     * Volatile, so a delegate swapped on one thread is seen by callers on other threads; the
     * default prints to logcat.
     */
    public static volatile LogOutput delegate
            = new AndroidLogOutput();

    /**
     * Defaults to false, and AndroidLogOutput prints nothing until it is set; a different delegate
     * may ignore it.
     */
    public static volatile boolean enabled;

    public static void verbose(String tag, String msg) {
        delegate.verbose((String) PluginHolder.sanitize(tag), (String) PluginHolder.sanitize(msg));
    }

    public static void debug(String tag, String msg) {
        delegate.debug((String) PluginHolder.sanitize(tag), (String) PluginHolder.sanitize(msg));
    }

    public static void info(String tag, String msg) {
        delegate.info((String) PluginHolder.sanitize(tag), (String) PluginHolder.sanitize(msg));
    }

    public static void warn(String tag, String msg) {
        delegate.warn((String) PluginHolder.sanitize(tag), (String) PluginHolder.sanitize(msg));
    }

    public static void error(String tag, String msg) {
        delegate.error((String) PluginHolder.sanitize(tag), (String) PluginHolder.sanitize(msg));
    }

    public static void logThrowable(final String TAG, final String STR,
                                    final Throwable THROWABLE) {
        // Appends the full stack trace text after the message and logs it at error level, e.g.
        // "upload: java.io.IOException: ...".
        error(TAG, STR + ": " + Log.getStackTraceString(THROWABLE));
    }

    public static void logThrowable(final String TAG, final Throwable THROWABLE) {
        error(TAG, Log.getStackTraceString(THROWABLE));
    }

    public static void setEnabled(boolean newFlag) {
        enabled = newFlag;
    }

}
