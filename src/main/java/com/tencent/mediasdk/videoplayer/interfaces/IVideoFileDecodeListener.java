package com.tencent.mediasdk.videoplayer.interfaces;

import android.media.MediaFormat;

/**
 * 文件解码回调，在解码线程中调用。
 * 错误码：-1 文件无法读取或没有视频轨，-5 解码器创建或解码失败，-101 文件不存在。
 */
public interface IVideoFileDecodeListener {

    void onVideoDecoderCreated(boolean result);

    void onVideoDecodeStart();

    void onVideoFormat(MediaFormat format);

    void onVideoSize(int width, int height);

    /** 软解一帧完成，result 为 width*height*4 字节的RGBA */
    void onVideoFrameDecoded(long ptsUs, byte[] result);

    /** 播放结束，或 stop 之后解码线程退出 */
    void onVideoDecodeEnd();

    void onVideoDecodeError(int code);
}
