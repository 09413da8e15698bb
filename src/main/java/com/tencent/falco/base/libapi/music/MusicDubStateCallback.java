/*
 * Reports whether music is playing, using the two state constants below.
 */
package com.tencent.falco.base.libapi.music;

public interface MusicDubStateCallback {
    int STATE_STOPPED = 0;
    int STATE_PLAYING = 1;
    /**
     * 回调，主要提供当期页面是否有播放音乐
     */
    public void onStateChanged(int state);
}
