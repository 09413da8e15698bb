package com.tencent.mtt.hookplugin;

import org.json.JSONObject;

/**
 * Stand-in for the logger interface of the remote hook plugin (a dex the log SDK downloads; it
 * can't be had here): only the members the SDK calls or implements.
 */
public interface ILogger {
    void log(String level, String msg);

    void logData(String tag, JSONObject data);

    default void logRunningInfo(String logText, String tag) {
        log(tag, logText);
    }

    default int getLevel() {
        return 0;
    }

    default void setLevel(int level) {
    }
}
