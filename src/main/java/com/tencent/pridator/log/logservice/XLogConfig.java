package com.tencent.pridator.log.logservice;

/**
 * Settings of the xlog appender, built by MLog.buildConfig and read by XLogService.open.
 */
public class XLogConfig implements ILogConfig {
    public int level;
    /**
     * 1 async, 0 sync, as XLogService.setAppenderMode passes them.
     */
    public int mode;
    public String cacheDir;
    public String logDir;
    public String namePrefix;
    public boolean consoleLogOpen;

    public XLogConfig(int level, int mode, String cacheDir, String logDir, String namePrefix, boolean consoleLogOpen) {
        this.level = level;
        this.mode = mode;
        this.cacheDir = cacheDir;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        this.consoleLogOpen = consoleLogOpen;
    }

    @Override
    public String getLogDir() {
        return logDir;
    }
}
