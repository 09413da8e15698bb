package com.tencent.falco.base.libapi.network;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 网络状态组件接口
 */
public interface NetworkStateInterface extends ServiceBaseInterface {
    void addListener(OnNetworkListener listener);

    void removeListener(OnNetworkListener listener);

    boolean isNetworkAvailable();

    boolean isWifi();
}
