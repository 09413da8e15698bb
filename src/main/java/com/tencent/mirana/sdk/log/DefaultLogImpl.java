package com.tencent.mirana.sdk.log;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Log backend used when the app hands none: each line goes to logcat and to a file per hour,
 * <logDir>/<yyyyMMdd>_<HH>.log, so that a day and an hour range pick out the files to upload.
 */
public final class DefaultLogImpl implements IMiranaLog {
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private int logLevel = MLog.VERBOSE;
    private File logDir;
    private Writer writer;
    private String writerHour;

    @Override
    public synchronized void initialize(@NotNull LogConfig logConfig) {
        logLevel = logConfig.getLogLevel();
        logDir = logConfig.getLogDir() == null ? null : new File(logConfig.getLogDir());
        if (logDir != null) {
            logDir.mkdirs();
        }
    }

    @Override
    public synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public void log(@NotNull String tag, int level, @Nullable String message) {
        log(tag, level, message, null);
    }

    @Override
    public synchronized void log(@NotNull String tag, int level, @Nullable String message, @Nullable Throwable throwable) {
        if (level < logLevel || level >= MLog.NONE) {
            return;
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            text += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(Math.min(Log.ASSERT, level + Log.VERBOSE), tag, text);
        Date now = new Date();
        try {
            Writer out = writerFor(new SimpleDateFormat("yyyyMMdd_HH", Locale.US).format(now));
            if (out != null) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + LEVEL_NAMES[level]
                        + "/" + tag + ": " + text + "\n");
            }
        } catch (IOException e) {
            Log.e("DefaultLogImpl", "write log failed", e);
        }
    }

    private Writer writerFor(String hour) throws IOException {
        if (logDir == null) {
            return null;
        }
        if (writer == null || !hour.equals(writerHour)) {
            closeLog();
            writer = new PrintWriter(new FileWriter(new File(logDir, hour + ".log"), true));
            writerHour = hour;
        }
        return writer;
    }

    @NotNull
    @Override
    public synchronized List<String> getLogFile(@NotNull String day, int beginHour, int endHour) {
        List<String> files = new ArrayList<>();
        if (logDir == null) {
            return files;
        }
        flushLog();
        for (int hour = beginHour; hour <= endHour; hour++) {
            File file = new File(logDir, String.format(Locale.US, "%s_%02d.log", day, hour));
            if (file.isFile()) {
                files.add(file.getPath());
            }
        }
        return files;
    }

    @Override
    public synchronized void closeLog() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e("DefaultLogImpl", "close log failed", e);
            }
            writer = null;
            writerHour = null;
        }
    }

    @Override
    public synchronized void flushLog() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.e("DefaultLogImpl", "flush log failed", e);
            }
        }
    }

    @Override
    public boolean isDeleteLogFileAfterZipped() {
        return false;
    }
}
