/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMSdkConfig {

    public TIMSdkConfig(int sdkAppId) {
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        return this;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        return this;
    }
}
