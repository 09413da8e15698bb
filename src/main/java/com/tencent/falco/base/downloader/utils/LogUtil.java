/*
 * Forwards logging calls to a single static LogInterface set through setLogger. Until setLogger is
 * called, or after it is set to null, every method returns without doing anything, so log output
 * is silently lost rather than causing a failure.
 */
package com.tencent.falco.base.downloader.utils;

import com.tencent.falco.base.libapi.log.LogInterface;

public class LogUtil {

    /**
     * Shared by every caller in the process; the last setLogger call wins.
     */
    public static LogInterface sLogger;

    public static void setLogger(LogInterface logger) {
        sLogger = logger;
    }

    /**
     * The format and args are passed through unchanged, so any formatting is left to the logger.
     */
    public static void verbose(String tag, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.verbose(tag, format, args);
        }
    }

    public static void info(String tag, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.i(tag, format, args);
        }
    }

    public static void error(String tag, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.e(tag, format, args);
        }
    }

    public static void warn(String tag, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.w(tag, format, args);
        }
    }

    public static void debug(String tag, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.d(tag, format, args);
        }
    }

    /**
     * Makes the same call as logError(Throwable): both hand the throwable to logThrowable.
     */
    public static void printStackTrace(Throwable throwable) {
        if (sLogger != null) {
            sLogger.logThrowable(throwable);
        }
    }

    public static void logError(Throwable throwable) {
        if (sLogger != null) {
            sLogger.logThrowable(throwable);
        }
    }

    public static void logError(String tag, Throwable throwable) {
        if (sLogger != null) {
            sLogger.logThrowable(tag, throwable);
        }
    }

    public static void logError(String tag, Throwable throwable, String text) {
        if (sLogger != null) {
            sLogger.logThrowableWithMessage(tag, throwable, text);
        }
    }

}
