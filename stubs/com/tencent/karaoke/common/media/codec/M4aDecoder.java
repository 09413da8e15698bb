package com.tencent.karaoke.common.media.codec;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.PcmFileDecoder;

/**
 * Stand-in for the karaoke SDK's m4a decoder (outside code, not served): one file, or an
 * accompaniment and its original-vocal file decoded side by side, through the platform decoder.
 */
public class M4aDecoder {
    private final PcmFileDecoder first = new PcmFileDecoder();
    private final PcmFileDecoder second = new PcmFileDecoder();
    private boolean dual;

    public int init(String path) {
        dual = false;
        return first.open(path);
    }

    public int init(String path, String secondPath) {
        int ret = first.open(path);
        dual = ret == 0 && secondPath != null && second.open(secondPath) == 0;
        return ret;
    }

    public M4AInformation getAudioInformation() {
        AudioInformation info = first.getInformation();
        return info == null ? null : new M4AInformation(info.getSampleRate(), info.getChannels(), info.getDuration());
    }

    public int decode(int size, byte[] buffer) {
        return first.read(buffer, size);
    }

    /** Decodes both files; returns the byte count of the first, and silence where the second has none. */
    public int decode(int size, byte[] buffer, int secondSize, byte[] secondBuffer) {
        int n = first.read(buffer, size);
        int m = dual ? second.read(secondBuffer, secondSize) : 0;
        for (int i = Math.max(m, 0); i < Math.min(secondSize, secondBuffer.length); i++) {
            secondBuffer[i] = 0;
        }
        return n;
    }

    public int seekTo(int ms) {
        if (dual) {
            second.seekTo(ms);
        }
        return first.seekTo(ms);
    }

    public int getCurrentTime() {
        return first.getCurrentTime();
    }

    public void release() {
        first.release();
        second.release();
    }
}
