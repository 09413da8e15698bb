/*
 * Callback for network changes, along with the three state codes that NetworkReceiver passes to
 * it.
 */
package com.tencent.falco.base.downloader.core;

public interface INetworkListener {
    int STATE_UNAVAILABLE = 100;
    int STATE_WIFI = 101;
    int STATE_MOBILE = 102;

    void onNetworkStateChanged(int netWorkType);
}
