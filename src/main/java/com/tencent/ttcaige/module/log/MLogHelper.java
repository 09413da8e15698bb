/*
 * Wraps MLog and MiranaEngine behind static logging calls. init builds a MiranaConfig whose
 * IMiranaLog adapter forwards the engine's log, flush, close and log-file lookup requests to MLog,
 * then creates the engine and sets initialized. Each level method checks initialized. When it is
 * true, the message goes to MiranaEngine under the shared TAG. When it is false, the message goes
 * to android.util.Log under the caller's tag. The varargs overloads run String.format first and
 * drop null formats. mask and maskChars return a string with its middle replaced.
 */
package com.tencent.ttcaige.module.log;

import android.content.Context;
import android.util.Log;

import com.tencent.pridator.log.MLog;
import com.tencent.mirana.sdk.MiranaConfig;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.sdk.log.IMiranaLog;
import com.tencent.mirana.sdk.log.LogConfig;
import com.tencent.mirana.wns.MiranaWnsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MLogHelper {
    // 日志统一标签
    public static String TAG = "MLog";
    // 是否初始化
    public static boolean initialized = false;
    // 锁
    public static final Object LOCK = new Object();
    // 反馈服务器地址的系统属性
    public static final String MIRANA_SERVER_PROPERTY = "mirana.server";

    /**
     * 初始化
     *
     * @param {int}      level  日志级别
     * @param {[string]} tag    标签
     * @param {[Context]} mContext Android上下文
     */
    public static boolean init(int level, String tag, Context mContext) {
        // Two concurrent inits cannot interleave. Each call still builds a new runtime and config
        // and calls createInstance again.
        synchronized (LOCK) {
            // MyMiranaRuntime.getApplication casts this context to Application, so a context of
            // any other kind throws ClassCastException when the engine asks for the application.
            MyMiranaRuntime miranaRuntime = new MyMiranaRuntime(mContext);
            MiranaWnsManager.INSTANCE.setWnsAppId(1000645);
            MiranaConfig config = new MiranaConfig.Builder()
                    .setAppId(String.valueOf(1000645))
                    .setVersion("2.3.1")
                    .setSslEnabled(false)
                    .setLogLevel(1)
                    // Feedback upload and report server; unset, the engine's own addresses.
                    .setServerUrl(System.getProperty(MIRANA_SERVER_PROPERTY))
                    .setLogImpl(new IMiranaLog() {
                        @Override
                        public void log(@NotNull final String logTag, final int priority, @Nullable final String message) {
                            // 0 verbose, 1 debug, 3 warn, 4 error, 5 fatal
                            switch (priority) {
                                case 0:
                                    MLog.logVerbose(logTag, message);
                                    break;
                                case 1:
                                    MLog.logDebug(logTag, message);
                                    break;
                                case 4:
                                    MLog.logError(logTag, message);
                                    break;
                                case 3:
                                    MLog.logWarning(logTag, message);
                                    break;
                                // Fatal is written as error, the same as priority 4.
                                case 5:
                                    MLog.logError(logTag, message);
                                    break;
                                // Any priority without a case lands here. For example, priority 2,
                                // which info sends, is written to MLog as debug.
                                default:
                                    MLog.logDebug(logTag, message);
                            }
                        }

                        @Override
                        public void log(@NotNull String logTag, int priority, @Nullable String message, @Nullable Throwable throwable) {
                            // The throwable variant always logs at error, whatever the priority.
                            MLog.logError(logTag, message, throwable);
                        }


                        @Override
                        public boolean isDeleteLogFileAfterZipped() {
                            // Returning false keeps the log files after they are zipped.
                            return false;
                        }

                        @Override
                        public void setLogLevel(int logLevel) {
                            MLog.setLogLevel(logLevel);
                        }

                        @Override
                        public void closeLog() {
                            MLog.close();
                        }

                        @Override
                        public void initialize(@NotNull LogConfig logConfig) {
                            // MLog gets init's level and tag, not the values in logConfig.
                            MLog.init(level, tag, mContext);
                        }

                        @Override
                        public void flushLog() {
                            MLog.flush(true);
                        }

                        @NotNull
                        @Override
                        public List<String> getLogFile(@NotNull String path, int startTime, int endTime) {
                            // Joins the day and the hour, so that a path in yyyyMMdd form and
                            // startTime 9 give "<day> 9", matching "yyyyMMdd HH". The parse uses
                            // the device's default time zone. The epoch milliseconds are divided
                            // down to int seconds for MLog.getLogFilesByDate.
                            String beginTime = path + " " + startTime;
                            String stopTime = path + " " + endTime;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH");
                            try {
                                Date b = sdf.parse(beginTime);
                                Date e = sdf.parse(stopTime);
                                int bStamp = (int) (b.getTime() / 1000);
                                int eStamp = (int) (e.getTime() / 1000);
                                return MLog.getLogFilesByDate(bStamp, eStamp);
                            } catch (ParseException e) {
                                // Bad input is logged through the four-argument log above, and so
                                // as an MLog error. An empty list is returned instead of an
                                // exception.
                                log("MLogHelper", 4, "getLogFile Error", e);
                                return new ArrayList<>();
                            }
                        }
                    })
                    .build();
            // initialized turns true only after the engine exists, so a level method that sees
            // true can call getInstance.
            MiranaEngine.createInstance(miranaRuntime, config);
            initialized = true;
            return true;
        }
    }

    /**
     * debug级别日志打印
     *
     * @param {[string]} tag   标签
     * @param {[string]} msg   日志信息
     * @param {[Array]}  objs  格式化参数
     */
    public static void debug(String tag, String format, Object... objs) {
        // A null format is dropped silently. A format whose specifiers don't match objs throws
        // from String.format. Formatting happens before the initialized check, so both paths get
        // the same text.
        if (null == format) {
            return;
        }
        String msg = String.format(format, objs);
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 1, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * Unlike the varargs overload, this does not format, so a '%' in msg is kept as written. A
     * null msg is not filtered here.
     */
    public static void debug(String tag, String msg) {
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 1, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * info级别日志打印
     *
     * @param {[string]} tag   标签
     * @param {[string]} msg   日志信息
     * @param {[Array]}  objs  格式化参数
     */
    public static void info(String tag, String format, Object... objs) {
        if (null == format) {
            return;
        }
        String msg = String.format(format, objs);
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 2, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 2, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * verbose级别日志打印
     *
     * @param {[string]} tag   标签
     * @param {[string]} msg   日志信息
     * @param {[Array]}  objs  格式化参数
     */
    public static void verbose(String tag, String format, Object... objs) {
        if (null == format) {
            return;
        }
        String msg = String.format(format, objs);
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 0, msg);
        } else {
            android.util.Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 0, msg);
        } else {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * warn级别日志打印
     *
     * @param {[string]} tag   标签
     * @param {[string]} msg   日志信息
     * @param {[Array]}  objs  格式化参数
     */
    public static void warn(String tag, String format, Object... objs) {
        if (null == format) {
            return;
        }
        String msg = String.format(format, objs);
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 3, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 3, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    /**
     * error级别日志打印
     *
     * @param {[string]} tag   标签
     * @param {[string]} msg   日志信息
     * @param {[Array]}  objs  格式化参数
     */
    public static void error(String tag, String format, Object... objs) {
        if (null == format) {
            return;
        }
        String msg = String.format(format, objs);

        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 4, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (initialized) {
            MiranaEngine.getInstance().log(TAG, 4, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void logErrorWithStack(String tag, String msg, Throwable e) {
        // The stack trace is appended after two spaces in the same message, through the
        // two-argument error, so '%' characters in it are not treated as format specifiers.
        error(tag, msg + "  " + android.util.Log.getStackTraceString(e));
    }

    /**
     * 默认脱敏，掩码长度为10，传值为null返回null
     *
     * @param {[String]} maskedString
     * @return {[String]}
     */
    public static String mask(String maskedString) {
        // The default minimum mask length is 10.
        return mask(maskedString, 10);
    }

    /**
     * 脱敏中间部分，掩码长度至少为字符串长度的一半，传值为null返回null
     *
     * @param {[String]} maskedString
     * @return {[String]}
     */
    public static String mask(String maskedString, int mask) {
        if (maskedString == null) {
            return null;
        }
        int length = maskedString.length();
        // A string no longer than mask is fully replaced. For example, length 8 with mask 10 gives
        // maskChars('*', 8), which is "****(8)****".
        if (length <= mask) {
            return maskChars('*', length);
        }
        // The masked span is max(mask, length/2) characters, centred, with any odd leftover going
        // to the tail. For example, length 30 with mask 10 gives halfLength 15, maskTemp 15 and
        // maskStart 7. The result is the first 7 chars, then "****(15)****", then chars 22 to 29.
        int halfLength = length / 2;
        int maskTemp = mask < halfLength ? halfLength : mask;
        int maskStart = (length - maskTemp) / 2;
        return maskedString.substring(0, maskStart) +
                maskChars('*', maskTemp) + maskedString.substring(maskStart + maskTemp, length);
    }

    /**
     * Counts 0 to 4 give that many asterisks. Any other count, including a negative one, gives
     * "****(n)****", so the output stays short and shows the count.
     */
    public static String maskChars(char maskC, int maskLen) {
        String result = "";
        switch (maskLen) {
            case 0:
                result = "";
                break;
            case 1:
                result = "*";
                break;
            case 2:
                result = "**";
                break;
            case 3:
                result = "***";
                break;
            case 4:
                result = "****";
                break;
            default:
                result = "****(" + maskLen + ")****";
        }
        return result;
    }
}
