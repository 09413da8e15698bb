package com.tencent.falco.base.libapi.music;

/**
 * 伴奏播放的通知
 */
public interface MusicDubNotify {
    /**
     * @param result 0 表示播放结束
     */
    int onEvent(int result);

    void onProgress(long progressTimeMS, long totalTimeMS);
}
