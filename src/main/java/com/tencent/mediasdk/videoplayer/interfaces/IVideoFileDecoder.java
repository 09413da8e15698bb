package com.tencent.mediasdk.videoplayer.interfaces;

import android.view.Surface;

/**
 * 视频文件解码器。
 */
public interface IVideoFileDecoder {

    void setDecodeListener(IVideoFileDecodeListener listener);

    /**
     * 打开文件并创建解码器，surface 为空时输出到内存
     * @return 1 成功，其它为错误码（同时回调 onVideoDecodeError）
     */
    int createDecoder(String filepath, Surface surface);

    /** 启动解码线程 */
    void startDecode();

    /** 结束解码线程，之后回调 onVideoDecodeEnd */
    void stop();

    void setLoop(boolean loop);
}
