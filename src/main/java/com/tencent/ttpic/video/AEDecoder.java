package com.tencent.ttpic.video;

/**
 * 解码器接口
 */
public interface AEDecoder {

    /**
     * 解码跳转
     */
    void seekTo(final int seekSpeed);

    /**
     * 获取总帧数
     */
    int getFrameCount();

    /**
     * 释放解码器资源
     */
    void release();
}
