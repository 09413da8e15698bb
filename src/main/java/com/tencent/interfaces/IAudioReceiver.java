package com.tencent.interfaces;

/**
 * Receives a room's audio and hands each frame to the stream packet listener. Receivers start
 * in the way their transport offers, so the start forms other than their own do nothing.
 */
public interface IAudioReceiver {
    void setStreamPacket(IStreamPacket streamPacket);

    void pause();

    void stop();

    default void start(IParam param, IAVCoreEventCallback callback) {
    }

    default void restart(IParam param, IAVCoreEventCallback callback) {
    }

    default void resume(IParam param, IAVCoreEventCallback callback) {
    }

    default void reselectStreamServer(String server) {
    }

    default void setUrl(String url) {
    }
}
