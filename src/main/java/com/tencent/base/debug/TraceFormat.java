package com.tencent.base.debug;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志行格式：级别/时间[线程名 线程id][标签]内容，异常时附带堆栈
 */
public class TraceFormat {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static String levelName(int level) {
        switch (level) {
            case TraceLevel.VERBOSE: return "V";
            case TraceLevel.DEBUG: return "D";
            case TraceLevel.INFO: return "I";
            case TraceLevel.WARN: return "W";
            case TraceLevel.ERROR: return "E";
            case TraceLevel.ASSERT: return "A";
            default: return "-";
        }
    }

    public static TraceFormat createDefault() {
        return new TraceFormat();
    }

    public String format(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder(64 + (message == null ? 0 : message.length()));
        sb.append(levelName(level)).append('/');
        synchronized (timeFormat) {
            sb.append(timeFormat.format(new Date(timestamp)));
        }
        if (thread != null) {
            sb.append(" [").append(thread.getName()).append(' ').append(thread.getId()).append(']');
        }
        sb.append('[').append(tag).append(']').append(message);
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.append('\n').toString();
    }
}
