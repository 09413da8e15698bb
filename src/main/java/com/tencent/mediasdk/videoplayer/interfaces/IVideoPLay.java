package com.tencent.mediasdk.videoplayer.interfaces;

/**
 * 播放状态监听，播放view在主线程回调。
 */
public interface IVideoPLay {

    void onStart();

    /** 解码尺寸变化，宽为左右两半（颜色和透明度）合在一起的宽度 */
    void onVideoSizeChanged(int width, int height);

    /** 已绘制帧的播放时间，单位微秒 */
    void onProgress(long presentTimeUs);

    void onComplete();

    void onError(int errorCode);
}
