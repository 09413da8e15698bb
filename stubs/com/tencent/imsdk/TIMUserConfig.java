/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMUserConfig {

    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;
    boolean autoReportDisabled;
    boolean readReceiptEnabled;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        userStatusListener = other.userStatusListener;
        connectionListener = other.connectionListener;
        groupEventListener = other.groupEventListener;
        refreshListener = other.refreshListener;
        autoReportDisabled = other.autoReportDisabled;
        readReceiptEnabled = other.readReceiptEnabled;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disabled) {
        autoReportDisabled = disabled;
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enabled) {
        readReceiptEnabled = enabled;
        return this;
    }
}
