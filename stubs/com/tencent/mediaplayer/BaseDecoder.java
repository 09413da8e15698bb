package com.tencent.mediaplayer;

/**
 * Stand-in for the media player SDK's decoder interface (outside code, not served).
 */
public abstract class BaseDecoder {
    public abstract int init(String path, boolean isNetwork);

    public abstract AudioInformation getAudioInformation();

    /** Fills buffer with up to size bytes of interleaved 16-bit PCM; returns bytes, -1 at the end. */
    public abstract int decodeData(int size, short[] buffer);

    public abstract int seekTo(int ms);

    public abstract int getCurrentTime();

    public abstract void release();
}
