package com.tencent.falco.base.libapi.channel;

/**
 * 通道请求的回调
 */
public interface ChannelCallback {
    /**
     * 收到后台回包
     *
     * @param data 回包数据
     */
    void onRecv(byte[] data);

    /**
     * 请求失败
     *
     * @param isTimeout 是否超时
     * @param code      错误码
     * @param msg       错误描述
     */
    void onError(boolean isTimeout, int code, String msg);
}
