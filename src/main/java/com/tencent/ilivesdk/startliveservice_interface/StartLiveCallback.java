package com.tencent.ilivesdk.startliveservice_interface;

/**
 * 开播结果
 */
public interface StartLiveCallback {

    void onSuccess();

    void onFail(int failCode, String errMsg);
}
