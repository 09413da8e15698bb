package com.tencent.falco.base.libapi.channel;

/**
 * 通道创建回调接口
 */
public interface ChannelCreateCallback {
    /**
     * 通道创建成功
     */
    void onSuccess();

    /**
     * 通道创建失败，返回错误码+错误描述
     *
     * @param errorCode 错误码
     * @param errorDes  错误描述
     */
    void onFailure(int errorCode, String errorDes);
}
