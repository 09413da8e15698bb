/*
 * Receives playing or stopped transitions, each reported only on change.
 */
package com.tencent.mediasdk.opensdk.musicDub;

public interface MusicDubStateCallback {
    int STATE_PLAYING = 0;
    int STATE_STOPPED = 1;

    void onStateChanged(int state);
}
