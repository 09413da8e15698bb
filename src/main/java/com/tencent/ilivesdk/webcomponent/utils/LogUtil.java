/*
 * Static facade that forwards each logging call, with tag, message and format arguments, to one
 * shared LogInterface; several pairs reach the same target, such as logD and d, or logI and i.
 */
package com.tencent.ilivesdk.webcomponent.utils;

import com.tencent.falco.base.libapi.log.LogInterface;

public class LogUtil {

    /**
     * Must be set through setLogger before any logging method runs, since each method dereferences
     * it directly and a null logger throws NullPointerException.
     */
    public static LogInterface logger;

    public static void setLogger(LogInterface subLogger) {
        logger = subLogger;
    }

    public static void logD(String tag, String message, Object... args) {
        logger.d(tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        logger.info(tag, message, args);
    }

    public static void logI(String tag, String message, Object... args) {
        logger.i(tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        logger.i(tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        logger.d(tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        logger.e(tag, message, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        logger.verbose(tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        logger.w(tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        logger.debug(tag, message, args);
    }

    /**
     * Despite the names, logThrowableError goes to logThrowable and logThrowable goes to error.
     */
    public static void logThrowableError(Throwable e) {
        logger.logThrowable(e);
    }

    public static void logThrowable(Throwable e) {
        logger.error(e);
    }

    public static void logThrowableWithTag(String tag, Throwable e) {
        logger.logThrowable(tag, e);
    }

    public static void logThrowableWithTagAndMessage(String tag, Throwable e, String extra) {
        logger.logThrowableWithMessage(tag, e, extra);
    }
}
