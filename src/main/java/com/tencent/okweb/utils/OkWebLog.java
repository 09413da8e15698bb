/*
 * Thin wrapper over android.util.Log that prefixes every tag with TAG_PREFIX, plus a
 * level-switched variant that also logs a throwable and returns the count Log reports.
 */
package com.tencent.okweb.utils;

import android.util.Log;

/**
 * ok_web 日志输出
 * 用法和Log一样
 */
public class OkWebLog {

    public static final String TAG_PREFIX = "[ok_web]  ";

    /**
     * Levels 0 to 5 run from verbose to assert and select the Log method in logWithLevel.
     */
    public static final int LEVEL_VERBOSE = 0;

    public static final int LEVEL_DEBUG = 1;

    public static final int LEVEL_INFO = 2;

    public static final int LEVEL_WARN = 3;

    public static final int LEVEL_ERROR = 4;

    public static final int LEVEL_ASSERT = 5;


    public static void debug(String tag, String message) {
        Log.d(formatTag(tag), message);
    }

    public static void error(String tag, String message) {
        Log.e(formatTag(tag), message);
    }

    public static void info(String tag, String message) {
        Log.i(formatTag(tag), message);
    }

    public static void verbose(String tag, String message) {
        Log.v(formatTag(tag), message);
    }

    public static void warn(String tag, String message) {
        Log.w(formatTag(tag), message);
    }


    /**
     * Logs at assert level through Log.wtf with an empty message; depending on system settings wtf
     * may also file a report or end the process.
     */
    public static void logException(Throwable t) {
        logWithLevel("exception", "", t, LEVEL_ASSERT);
    }

    public static void logException(final String tag, final Throwable t) {
        logWithLevel(tag + " exception", "", t, LEVEL_ASSERT);
    }

    public static int logWithLevel(String tag, String msg, Throwable t, int level) {
        int ret = 0;
        // A level outside 0 to 5 matches no case, logs nothing and returns 0.
        switch (level) {
            case LEVEL_VERBOSE:
                ret = Log.v(formatTag(tag), msg, t);
                break;
            case LEVEL_DEBUG:
                ret = Log.d(formatTag(tag), msg, t);
                break;
            case LEVEL_INFO:
                ret = Log.i(formatTag(tag), msg, t);
                break;
            case LEVEL_WARN:
                ret = Log.w(formatTag(tag), msg, t);
                break;
            case LEVEL_ERROR:
                ret = Log.e(formatTag(tag), msg, t);
                break;
            case LEVEL_ASSERT:
                ret = Log.wtf(formatTag(tag), msg, t);
                break;
        }
        return ret;
    }

    /**
     * Example: tag "Web" becomes "[ok_web]  Web", with the two spaces coming from the prefix.
     */
    public static String formatTag(String tag) {
        return TAG_PREFIX + tag;
    }

}
