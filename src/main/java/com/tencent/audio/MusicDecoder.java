/*
 * Decodes an accompaniment file into PCM byte buffers for a caller that pulls chunks through read.
 * open chooses the backend once: given a second path it uses M4aDecoder, whose output is staged in
 * leftBuffer and rightBuffer; otherwise it uses an FfmpegPlayer that decodes into a fresh short
 * array on every call. isM4a, set by open, then routes read, the info getters, seekTo and
 * getCurrentTime to the chosen backend, so open must return 0 before any of them is used.
 */
package com.tencent.audio;

import com.tencent.base.LogUtils;
import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

/*
 * @Title MusicDecoder.java
 * @Description 伴奏解码
 */
public class MusicDecoder {
    // Logging & debugging
    public static final String TAG = "MediaSdk|MusicDecoder";

    // 缓冲大小
    public final int bufferSize = 4096;
    /**
     * decodedLength is how many bytes of the M4A staging buffers hold decoded data, and readOffset
     * is how many of those bytes read has already handed out. Both start at 0, so the first M4A
     * read triggers a decode.
     */
    public int decodedLength = 0, readOffset = 0;
    /**
     * Staging buffers for the two M4A output channels; each is passed to decode with bufferSize as
     * its length.
     */
    public byte[] leftBuffer = new byte[bufferSize];
    public byte[] rightBuffer = new byte[bufferSize];

    public M4aDecoder m4aDecoder = new M4aDecoder();
    public boolean isM4a = false;
    public M4AInformation m4aInfo = null;
    public BaseDecoder ffmpegDecoder = new FfmpegPlayer();
    public AudioInformation audioInfo = null;

    public MusicDecoder() {
    }

    /**
     * Returns 1 when the chosen backend reports no audio information and 0 otherwise; isM4a is
     * updated even on failure, so it reflects the mode that was attempted.
     */
    public int open(String audioPath, String videoPath) {
        LogUtils.getInstance().i(TAG, "MusicDecoder open call");
        if (videoPath != null) {
            //代表用原伴奏模式
            m4aDecoder.init(audioPath, videoPath);
            isM4a = true;
            m4aInfo = m4aDecoder.getAudioInformation();
            if (m4aInfo == null) {
                return 1;
            }
        } else {
            //代表用原唱模式
            ffmpegDecoder.init(audioPath, false);
            isM4a = false;
            audioInfo = ffmpegDecoder.getAudioInformation();
            if (audioInfo == null) {
                return 1;
            }
        }
        return 0;
    }

    public int read(byte[] left, byte[] right, int buffSize) {
        if (isM4a) {
            // Fast path: enough decoded bytes remain, so buffSize bytes are copied from readOffset
            // and no decode happens.
            if (decodedLength - readOffset >= buffSize) {
                System.arraycopy(leftBuffer, readOffset, left, 0, buffSize);
                System.arraycopy(rightBuffer, readOffset, right, 0, buffSize);
                readOffset += buffSize;
                return buffSize;
            } else {
                // Slow path: the remainder is copied out first, which is why the decode can then
                // overwrite the staging buffers. Example: decodedLength 4096, readOffset 4000 and
                // buffSize 512 copy 96 bytes, then decode, then add min(new length, 416) bytes at
                // offset 96, set readOffset to that amount and return 512; a short decode gives a
                // short return.
                int usedSize = decodedLength - readOffset;
                if (usedSize > 0) {
                    System.arraycopy(leftBuffer, readOffset, left, 0, usedSize);
                    System.arraycopy(rightBuffer, readOffset, right, 0, usedSize);
                }
                decodedLength = m4aDecoder.decode(bufferSize, leftBuffer, bufferSize, rightBuffer);
                int readSize = Math.min(decodedLength, buffSize - usedSize);
                System.arraycopy(leftBuffer, 0, left, usedSize, readSize);
                System.arraycopy(rightBuffer, 0, right, usedSize, readSize);
                readOffset = readSize;
                return usedSize + readSize;
            }
        } else {
            // The ffmpeg path converts two shorts at a time into four little-endian bytes in left.
            // With readLen 2048 the loop runs 512 times and fills left[0..2047] from buf[0..1023];
            // readLen is returned unchanged.
            short[] buf = new short[buffSize / 2];
            int readLen = ffmpegDecoder.decodeData(buffSize, buf);
            for (int i = 0; i < readLen / 4; i++) {
                left[i * 4] = (byte) (buf[i * 2] & 0xFF);
                left[i * 4 + 1] = (byte) ((buf[i * 2] & 0xFF00) >> 8);
                left[i * 4 + 2] = (byte) (buf[i * 2 + 1] & 0xFF);
                left[i * 4 + 3] = (byte) ((buf[i * 2 + 1] & 0xFF00) >> 8);
            }
            return readLen;
        }
    }

    /**
     * These getters, seekTo and getCurrentTime use the M4A side only when isM4a is set and m4aInfo
     * is present; otherwise they go to the ffmpeg decoder and audioInfo.
     */
    public long getSampleRate() {
        if (isM4a && m4aInfo != null) {
            return m4aInfo.getSampleRate();
        } else {
            return audioInfo.getSampleRate();
        }
    }

    public int getChannels() {
        if (isM4a && m4aInfo != null) {
            return m4aInfo.getChannels();
        } else {
            return audioInfo.getChannels();
        }
    }

    public int getDuration() {
        if (isM4a && m4aInfo != null) {
            return m4aInfo.getDuration();
        } else {
            return (int) audioInfo.getDuration();
        }
    }

    public void seekTo(int msec) {
        if (isM4a && m4aInfo != null) {
            m4aDecoder.seekTo(msec);
        } else {
            ffmpegDecoder.seekTo(msec);
        }
    }

    public int getCurrentTime() {
        if (isM4a && m4aInfo != null) {
            return m4aDecoder.getCurrentTime();
        } else {
            return (int) ffmpegDecoder.getCurrentTime();
        }
    }
}
