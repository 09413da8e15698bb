/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
