package com.tencent.ilivesdk.avmediaservice_interface;

/**
 * 音视频 SDK 初始化结果
 */
public interface AvInitCallBack {

    void onInitSuccess();

    void onInitFailed();
}
