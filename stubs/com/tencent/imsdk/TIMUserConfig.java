/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMUserConfig {

    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        connectionListener = other.connectionListener;
        refreshListener = other.refreshListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disabled) {
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enabled) {
        return this;
    }
}
