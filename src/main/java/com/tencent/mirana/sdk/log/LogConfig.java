package com.tencent.mirana.sdk.log;

/**
 * Settings of the log backend: the lowest level written (MLog.VERBOSE to MLog.NONE) and the
 * folder the log files go to.
 */
public final class LogConfig {
    private int logLevel;
    private String logDir;

    public LogConfig(int logLevel, String logDir) {
        this.logLevel = logLevel;
        this.logDir = logDir;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogDir() {
        return logDir;
    }
}
