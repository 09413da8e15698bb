package com.tencent.ttpic.video;

/**
 * 编码器接口
 */
public interface AEEncoder {

    /**
     * 释放编码资源
     */
    void release();

    /**
     * 编码器编码最终视频
     *
     * @param totalFrames 总帧数
     * @param timeOut     编码等待超时时间
     * @return 编码结果
     */
    int encodeFrame(final int totalFrames, final long timeOut);
}
