package com.tencent.mediasdk.videoplayer.interfaces;

/**
 * 播放view对外的控制接口。
 */
public interface IVideoPlayController {

    void setPlayListener(IVideoPLay listener);

    void playFile(String filepath);

    /** 先把assets里的文件拷贝到files目录，再播放 */
    void playAssetsFile(String filename);

    void stop();

    void setContentVisible(boolean visible);

    boolean getContentVisible();

    void setHardwareDecode(boolean enable);
}
