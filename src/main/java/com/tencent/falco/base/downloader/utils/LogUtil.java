package com.tencent.falco.base.downloader.utils;

import com.tencent.falco.base.libapi.log.LogInterface;

public class LogUtil {

    /**
     * Shared by every caller. Until setLogger is called, all methods below do nothing.
     */
    public static LogInterface sLogger;

    /**
     * Replaces the logger for all callers; passing null turns logging off again.
     */
    public static void setLogger(LogInterface logger) {
        sLogger = logger;
    }

    /**
     * format and args are passed on unformatted; any formatting is up to the logger.
     */
    public static void verbose(String str, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.verbose(str, format, args);
        }
    }

    public static void info(String str, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.i(str, format, args);
        }
    }

    public static void error(String str, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.e(str, format, args);
        }
    }

    public static void warn(String str, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.w(str, format, args);
        }
    }

    public static void debug(String str, String format, Object ... args) {
        if (sLogger != null) {
            sLogger.d(str, format, args);
        }
    }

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

    public static void logError(String str, Throwable throwable) {
        if (sLogger != null) {
            sLogger.logThrowable(str, throwable);
        }
    }

    public static void logError(String str, Throwable throwable, String text) {
        if (sLogger != null) {
            sLogger.logThrowableWithMessage(str, throwable, text);
        }
    }

}
