package com.tencent.mediaplayer.ffmpeg;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.PcmFileDecoder;

/**
 * Stand-in for the media player SDK's ffmpeg decoder (outside code, not served): the platform
 * decoder does the work.
 */
public class FfmpegPlayer extends BaseDecoder {
    private final PcmFileDecoder decoder = new PcmFileDecoder();
    private byte[] bytes = new byte[0];

    @Override
    public int init(String path, boolean isNetwork) {
        return decoder.open(path);
    }

    @Override
    public AudioInformation getAudioInformation() {
        return decoder.getInformation();
    }

    @Override
    public int decodeData(int size, short[] buffer) {
        size = Math.min(size, buffer.length * 2);
        if (bytes.length < size) {
            bytes = new byte[size];
        }
        int n = decoder.read(bytes, size);
        for (int i = 0; i + 1 < n; i += 2) {
            buffer[i / 2] = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
        }
        return n;
    }

    @Override
    public int seekTo(int ms) {
        return decoder.seekTo(ms);
    }

    @Override
    public int getCurrentTime() {
        return decoder.getCurrentTime();
    }

    @Override
    public void release() {
        decoder.release();
    }
}
