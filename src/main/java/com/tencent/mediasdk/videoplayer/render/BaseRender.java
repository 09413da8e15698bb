package com.tencent.mediasdk.videoplayer.render;

/**
 * 播放view使用的render，方法都在GL线程调用，由 com.tencent.common.render.GLRender 实现。
 * 类型1为surfaceTexture的render，类型2为rgba的render。
 */
public interface BaseRender {

    void init();

    void release();

    int getRenderType();

    void drawFrame(byte[] data, int width, int height, boolean mirror);

    /** 裁剪系数：正数裁上下，负数裁左右 */
    void setCrop(float crop);
}
