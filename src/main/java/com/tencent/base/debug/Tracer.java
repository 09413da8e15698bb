package com.tencent.base.debug;

/**
 * 日志输出器的基类：按级别过滤后交给 {@link #log}
 */
public abstract class Tracer {
    private volatile int traceLevel = TraceLevel.ALL;
    private volatile boolean enabled = true;
    private final TraceFormat format;

    public Tracer() {
        this(TraceLevel.ALL, true, TraceFormat.createDefault());
    }

    public Tracer(int level, boolean enabled, TraceFormat format) {
        this.traceLevel = level;
        this.enabled = enabled;
        this.format = format;
    }

    public void trace(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {
        if (enabled && (traceLevel & level) != 0) {
            log(level, thread, timestamp, tag, message, throwable);
        }
    }

    public abstract void log(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable);

    public TraceFormat getFormat() {
        return format;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public void setTraceLevel(int level) {
        this.traceLevel = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
