package com.tencent.pridator.log.logservice;

import java.util.ArrayList;

public interface ILogService {
    //open
    boolean open(ILogConfig config);
    //close
    void close();
    //get config
    ILogConfig getConfig();
    //get logs
    ArrayList<String> findLogFiles(String date);

    //<editor-fold desc="Control Log">
    //set log level
    void setLevel(int level);
    //get level
    int getLevel();
    /**
     * MLog passes its LEVEL_ constants as level.
     */
    void write(int level, String tag, String msg);
    void flush(boolean sync);
    /**
     * XLogService deletes the files under both the log and cache directories.
     */
    void clearLogs();
    void setAppenderMode(boolean async);
    //</editor-fold>
}
