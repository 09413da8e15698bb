/*
 * Static logging facade: open builds a config from the app's storage directories and starts an
 * XLogService, and each log call then writes through that service. Before open, after close, or
 * when open fails, calls go to Android logcat instead. logService, initialized and logDir are
 * shared static state, and lock makes open and close exclusive, so only the first open succeeds
 * until close runs. Format overloads run String.format first, and Throwable overloads append the
 * stack trace. It also collects log files by date, clears them and masks strings for printing.
 */
package com.tencent.pridator.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.pridator.log.logservice.ILogConfig;
import com.tencent.pridator.log.logservice.ILogService;
import com.tencent.pridator.log.logservice.XLogConfig;
import com.tencent.pridator.log.logservice.XLogService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志系统
 */
@SuppressWarnings("unused")
public class MLog {

    /**
     * Used as the tag when getLogFilesByDate reports its own failure.
     */
    public static String TAG = "MLog";

    static public final int MODE_ASYNC = 1;
    static public final int MODE_SYNC = 2;
    static public final int SENTINEL = 10086;

    static public final int LEVEL_ALL = 0;
    static public final int LEVEL_VERBOSE = 0;
    static public final int LEVEL_DEBUG = 1;
    static public final int LEVEL_INFO = 2;
    static public final int LEVEL_WARNING = 3;
    static public final int LEVEL_ERROR = 4;
    static public final int LEVEL_FATAL = 5;
    static public final int LEVEL_NONE = 6;

    /**
     * Stays assigned after close or a failed open, so every caller checks initialized as well
     * before writing to it.
     */
    public static ILogService logService = null;
    /**
     * True only after XLogService.open returned true; close clears it.
     */
    public static boolean initialized = false;
    /**
     * Absolute path of the external log directory. buildConfig records it before the service
     * opens, so it is set even when open later fails.
     */
    static public String logDir;
    public static final Object lock = new Object();


    /**
     * A level of -1 lets buildConfig pick the default for the mode: verbose for MODE_ASYNC and
     * info otherwise.
     */
    public static boolean init(int mode, String nameprefix, Context context) {
        return open(mode, -1, nameprefix, context);
    }

    /**
     * Returns false when already open, leaving the running service untouched. It also returns
     * false when buildConfig yields null because there is no external files directory, since
     * XLogService.open rejects a null config.
     */
    public static boolean open(int mode, int level, String nameprefix, Context context) {
        synchronized (lock) {
            if (!initialized) {
                ILogConfig config = buildConfig(mode, level, nameprefix, context);
                logService = new XLogService();
                initialized = logService.open(config);
                return initialized;
            }
            return false;
        }
    }

    /**
     * Asks the xlog library for its level. Before open or after close the answer is LEVEL_NONE,
     * even though messages still reach logcat then.
     */
    public int getLogLevel() {
        if (initialized && logService != null) {
            return logService.getLevel();
        }
        return LEVEL_NONE;
    }

    /**
     * Ignored before open, and the level is not kept for a later open.
     */
    public static void setLogLevel(int level) {
        if (initialized && logService != null) {
            logService.setLevel(level);
        }
    }

    /**
     * Reports whether the request reached an open service, not whether the mode changed.
     */
    public static boolean setAppenderMode(boolean async) {
        if (initialized && logService != null) {
            logService.setAppenderMode(async);
            return true;
        }
        return false;
    }

    /**
     * Leaves logService in place; a later open replaces it with a fresh XLogService.
     */
    public static void close() {
        synchronized (lock) {
            if (initialized) {
                logService.close();
                initialized = false;
            }
        }
    }

    public ArrayList<String> getLogFiles(String date) {
        if (initialized && logService != null) {
            return logService.findLogFiles(date);
        }
        return new ArrayList<String>();
    }

    /**
     * start and end are Unix times in seconds. Every calendar day from start's day through end's
     * day, in the default time zone, is formatted as yyyyMMdd, and the matching files are
     * gathered.
     */
    public static ArrayList<String> getLogFilesByDate(int start, int end) {
        ArrayList<String> ret = new ArrayList<>();
        if (initialized && logService != null) {
            try {
                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyyMMdd");
                Date startDate = new Date(start * 1000L);
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(startDate);
                // One day is added so that end's own day is still visited. With start=0 and
                // end=86400, endDate is 172800000 ms, so the loop formats the days at 0 and
                // 86400000 ms and stops at 172800000.
                Date endDate = new Date(end * 1000L + 24 * 3600 * 1000);
                while (startCal.getTime().before(endDate)) {
                    String date = sdfInput.format(startCal.getTime());
                    ArrayList<String> files = logService.findLogFiles(date);
                    ret.addAll(files);
                    startCal.add(Calendar.DATE, 1);
                }
            }
            catch (Exception ex) {
                // Goes to the two-argument logError, so the exception text is never parsed as a
                // format string.
                logError(TAG, ex.toString());
            }

        }
        return ret;
    }

    public static boolean flush(boolean sync) {
        if (initialized && logService != null) {
            logService.flush(sync);
            return true;
        }
        return false;
    }

    public void clearLogs() {
        if (initialized && logService != null) {
            logService.clearLogs();
        }
    }

    /**
     * A null format drops the message entirely. Formatting happens before the open check, so
     * logcat gets the same text as the file.
     */
    public static void logVerbose(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_VERBOSE, tag, msg);
        }
        else {
            Log.v(tag, msg);
        }
    }

    public static void logDebug(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_DEBUG, tag, msg);
        }
        else {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_INFO, tag, msg);
        }
        else {
            Log.i(tag, msg);
        }
    }

    public static void logWarning(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_WARNING, tag, msg);
        }
        else {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_ERROR, tag, msg);
        }
        else {
            Log.e(tag, msg);
        }
    }

    /**
     * The logcat fallback uses the error priority.
     */
    public static void logFatal(String tag, String format, Object... args) {
        if (format == null) {
            return;
        }
        String msg = String.format(format, args);
        if (initialized && logService != null) {
            logService.write(LEVEL_FATAL, tag, msg);
        }
        else {
            Log.e(tag, msg);
        }
    }

    /**
     * Unlike the format overloads, msg is written unformatted, so '%' needs no escaping.
     */
    public static void logInfo(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_INFO, tag, msg);
        }
        else {
            Log.i(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_VERBOSE, tag, msg);
        }
        else {
            Log.v(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_WARNING, tag, msg);
        }
        else {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_ERROR, tag, msg);
        }
        else {
            Log.e(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_DEBUG, tag, msg);
        }
        else {
            Log.d(tag, msg);
        }
    }

    public static void logFatal(String tag, String msg) {
        if (initialized && logService != null) {
            logService.write(LEVEL_FATAL, tag, msg);
        }
        else {
            Log.e(tag, msg);
        }
    }

    /**
     * Joins msg and the stack trace with two spaces and goes through the plain overload, so the
     * trace is never treated as a format.
     */
    public static void logFatal(String tag, String msg, Throwable th) {
        String info = msg + "  " + Log.getStackTraceString(th);
        logFatal(tag, info);
    }

    public static void logError(String tag, String msg, Throwable th) {
        String info = msg + "  " + Log.getStackTraceString(th);
        logError(tag, info);
    }

    public static String maskString(@Nullable String s) {
        return maskString(s, 10);
    }

    /**
     * Strings no longer than maxMaskLength are masked whole. Longer ones keep a prefix and suffix
     * around a centred mask of max(maxMaskLength, length/2) characters. With length 30 and
     * maxMaskLength 10, half is 15, so mask is 15, the prefix keeps (30-15)/2 = 7 chars and the
     * suffix keeps chars 22 to 29.
     */
    @Nullable
    public static String maskString(@Nullable String s, int maxMaskLength) {
        if (s == null) {
            return null;
        }

        int length = s.length();
        if (length <= maxMaskLength) {
            return repeatMask('*', length);
        }

        int half = length / 2;
        int mask = maxMaskLength;
        if (maxMaskLength < half) {
            mask = half;
        }
        // Integer division puts an odd leftover on the suffix side: length 13 with mask 10 keeps 1
        // leading char and 2 trailing chars.
        int startLength = (length - mask) / 2;

        return s.substring(0, startLength) + repeatMask('*', mask) + s.substring(startLength + mask, length);
    }

    /**
     * Counts 0 to 4 give that many asterisks. Any other count, negatives included, gives
     * "****(n)****", so the masked text does not grow with n.
     */
    public static String repeatMask(char c, int count) {
        switch (count) {
            case 0:
                return "";
            case 1:
                return "*";
            case 2:
                return "**";
            case 3:
                return "***";
            case 4:
                return "****";
            default:
                return "****(" + count + ")****";
        }
    }

    /**
     * Returns null when the external files directory is unavailable, which makes open fail.
     * Finished logs go under the external files dir in logfiles, while the cache sits in
     * logfiles/cache under the internal files dir.
     */
    public static ILogConfig buildConfig(int mode, int level, String nameprefix, Context context) {
        File extDir = context.getExternalFilesDir("");
        if (extDir == null) {
            return null;
        }
        String extLogDir = extDir.getAbsolutePath() + "/logfiles";
        logDir = extLogDir;
        //内部日志目录
        String privateLogDir = context.getFilesDir() + "/logfiles";
        String cacheDir = privateLogDir + "/cache";

        ILogConfig config;
        // The async branch passes 1 and true, and the sync branch passes 0 and false.
        // XLogService.setAppenderMode likewise maps async to 1.
        if (mode == MODE_ASYNC) {
            config = new XLogConfig(level == -1 ? LEVEL_VERBOSE : level, 1, cacheDir, extLogDir, nameprefix, true);
        }
        else {
            config = new XLogConfig(level == -1 ? LEVEL_INFO : level, 0, cacheDir, extLogDir, nameprefix, false);
        }

        return config;
    }
}
