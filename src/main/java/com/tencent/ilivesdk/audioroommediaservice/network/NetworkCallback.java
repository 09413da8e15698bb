package com.tencent.ilivesdk.audioroommediaservice.network;

/**
 * 网络回调
 */
public interface NetworkCallback<T> {
    /**
     * 回调处理
     * @param t 当网络报错时，t为null。否则，networkError为null。
     */
    void onResult(NetworkError networkError, T t);
}
