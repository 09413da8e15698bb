package com.tencent.mtt.log.internal.write;

import android.os.Process;

/**
 * One log entry waiting in a LogBuffer; FileLogHandler.formatLogRecord turns it into text.
 */
public class LogRecord {
    public final String message;
    public final long time;
    public final int level;
    public final String tag;
    public final long threadId;
    public final long pid;

    public LogRecord(String message, long time, int level, String tag, long threadId) {
        this.message = message;
        this.time = time;
        this.level = level;
        this.tag = tag;
        this.threadId = threadId;
        this.pid = Process.myPid();
    }
}
