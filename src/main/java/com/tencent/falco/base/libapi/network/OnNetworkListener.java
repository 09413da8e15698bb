package com.tencent.falco.base.libapi.network;

/**
 * 网络变化监听
 */
public interface OnNetworkListener {
    /**
     * @param closed 网络是否断开
     * @param isWifi 当前是否为wifi
     */
    void onNetworkChange(boolean closed, boolean isWifi);
}
