package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the mars xlog appender, whose real body is native (libmarsxlog): the Java write
 * path. Records are written as plain text lines to {logDir}/{prefix}_{yyyyMMdd}.xlog, one file a
 * day, so that callers that look files up by date find them. The public key is not used.
 */
public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_NONE = 6;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private static String logDir;
    private static String namePrefix;
    private static int level = LEVEL_NONE;
    private static boolean consoleLogOpen;
    private static boolean async;
    private static final StringBuilder pending = new StringBuilder();

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
            String nameprefix, String pubkey) {
        Xlog.level = level;
        Xlog.async = mode == 1;
        Xlog.logDir = logDir;
        Xlog.namePrefix = nameprefix;
        new File(logDir).mkdirs();
        if (cacheDir != null) {
            new File(cacheDir).mkdirs();
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static synchronized void setAppenderMode(int mode) {
        async = mode == 1;
        if (!async) {
            flushPending();
        }
    }

    public static synchronized void logWrite2(int level, String tag, String filename, String funcname,
            int line, int pid, long tid, long maintid, String log) {
        if (logDir == null || level < Xlog.level) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String name = level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level);
        pending.append('[').append(name).append("][").append(time).append("][").append(pid).append(", ")
                .append(tid).append(tid == maintid ? "*" : "").append("][").append(tag).append("] ")
                .append(log).append('\n');
        if (consoleLogOpen) {
            android.util.Log.println(Math.min(Math.max(level + 2, android.util.Log.VERBOSE),
                    android.util.Log.ASSERT), tag, log);
        }
        // Async mode writes in batches, as the native appender's buffer does.
        if (!async || pending.length() > 16 * 1024) {
            flushPending();
        }
    }

    private static void flushPending() {
        if (logDir == null || pending.length() == 0) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, namePrefix + "_" + day + ".xlog");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(pending.toString().getBytes(StandardCharsets.UTF_8));
            pending.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed: " + e);
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            flushPending();
            logDir = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            flushPending();
        }
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    @Override
    public void setLevel(int newLevel) {
        level = newLevel;
    }
}
