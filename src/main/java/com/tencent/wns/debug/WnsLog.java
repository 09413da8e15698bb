package com.tencent.wns.debug;

import com.tencent.base.debug.TraceLevel;

/**
 * WNS的日志入口，按级别交给 {@link WnsTracer}；短名（d/i/w/e）与长名相同
 */
public final class WnsLog {
    private WnsLog() {
    }

    public static void verbose(String tag, String msg) {
        WnsTracer.trace(TraceLevel.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        WnsTracer.trace(TraceLevel.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        WnsTracer.trace(TraceLevel.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        WnsTracer.trace(TraceLevel.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        WnsTracer.trace(TraceLevel.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        WnsTracer.trace(TraceLevel.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        WnsTracer.trace(TraceLevel.ERROR, tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        WnsTracer.trace(TraceLevel.ERROR, tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        WnsTracer.trace(TraceLevel.INFO, tag, msg, t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
