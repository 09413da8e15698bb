/*
 * Decodes a song into PCM bytes in one of two modes picked by open. With a dub path, two
 * M4aDecoders run side by side over the original and dub files; without one, a single FfmpegPlayer
 * decodes the original. The hasDub flag set by open steers every later call, and the getters read
 * origInfo or m_baseInfo to match. After open returns 0, callers pull one frame at a time with
 * read, or a chosen length with readWithDub, and may reposition with seekTo. In dub mode each
 * stream keeps a PCMBuffer of decoded bytes not yet handed out.
 */
package com.tencent.ilivesdk.musicservice;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

public class MusicDecoderEx {

    public static final int BUFFER_SIZE = 4096;
    public static final String TAG = "MusicDubService";
    public PCMBuffer dubBuffer;
    public M4AInformation dubInfo = null;
    /**
     * Set only by open; decides which of the two decoding paths every other method takes.
     */
    public boolean hasDub = false;
    public int mDubFrameLen = 0;
    public AudioInformation m_baseInfo = null;
    public BaseDecoder m_pPlayer = new FfmpegPlayer();
    /**
     * Bytes per 20 ms frame: sample rate × channels × 2 bytes / 50.
     */
    public int mOrigFrameLen = 0;
    public PCMBuffer origBuffer;
    public M4AInformation origInfo = null;
    /**
     * Scratch array of 16-bit samples for the single-track path, converted to bytes on each read.
     */
    public short[] sht;
    public M4aDecoder origDecoder = new M4aDecoder();
    public M4aDecoder dubDecoder = new M4aDecoder();

    /**
     * Returns 0 on success, 1 if track info is unavailable. A null or empty dubPath selects the
     * single-track FfmpegPlayer path.
     */
    public int open(String originalPath, String dubPath) {
        Log.w(TAG, "MusicDecoder open call");
        boolean withDub = true;
        if (TextUtils.isEmpty(dubPath)) {
            withDub = false;
        }
        if (withDub) {
            this.origDecoder.init(originalPath);
            this.origInfo = this.origDecoder.getAudioInformation();
            this.dubDecoder.init(dubPath);
            this.dubInfo = this.dubDecoder.getAudioInformation();
            if (this.origInfo == null || this.dubInfo == null) {
                return 1;
            }
            // For 44100 Hz stereo this is 44100 × 2 × 2 / 50 = 3528 bytes, that is, 20 ms of
            // audio.
            this.mOrigFrameLen = ((((int) this.origInfo.getSampleRate()) * this.origInfo.getChannels()) * 2) / 50;
            Log.w(TAG, "  nOrgInfo=" + this.origInfo + " mOrigFrameLen=" + this.mOrigFrameLen);
            this.mDubFrameLen = ((((int) this.dubInfo.getSampleRate()) * this.dubInfo.getChannels()) * 2) / 50;
            // Each buffer starts empty; readFromBuffer fills it from its decoder on demand.
            this.origBuffer = new PCMBuffer(16384);
            this.dubBuffer = new PCMBuffer(16384);
            Log.w(TAG, "  DubInfo=" + this.dubInfo + " mDubFrameLen=" + this.mDubFrameLen);
            this.hasDub = true;
            // Durations are compared after integer division by 1000, and a mismatch is only
            // logged, so open still succeeds.
            if (this.origInfo.getDuration() / 1000 != this.dubInfo.getDuration() / 1000) {
                Log.w(TAG, "  getDuration is not same org=" + (this.origInfo.getDuration() / 1000) + " dub=" + (this.dubInfo.getDuration() / 1000));
            }
            if (this.origInfo == null) {
                return 1;
            }
            return 0;
        }
        this.m_pPlayer.init(originalPath, false);
        this.hasDub = false;
        this.m_baseInfo = this.m_pPlayer.getAudioInformation();
        if (this.m_baseInfo == null) {
            return 1;
        }
        // In single-track mode mDubFrameLen copies mOrigFrameLen, and sht holds exactly one frame
        // of samples for read.
        this.mOrigFrameLen = ((((int) this.m_baseInfo.getSampleRate()) * this.m_baseInfo.getChannels()) * 2) / 50;
        this.mDubFrameLen = this.mOrigFrameLen;
        this.sht = new short[(this.mOrigFrameLen / 2)];
        Log.w(TAG, "  m_baseInfo=" + this.m_baseInfo + " mOrigFrameLen=" + this.mOrigFrameLen);
        if (this.m_baseInfo == null) {
            return 1;
        }
        return 0;
    }

    public int getDubFrameLen() {
        return this.mDubFrameLen;
    }

    public M4AInformation getDubInfo() {
        return this.dubInfo;
    }

    /**
     * Like getSampleRate and getChannels, this needs a successful open: in single-track mode
     * m_baseInfo is null before that, which gives a NullPointerException.
     */
    public int getDuration() {
        if (this.hasDub && this.origInfo != null) {
            return this.origInfo.getDuration();
        }
        return (int) this.m_baseInfo.getDuration();
    }

    public int getOrigFrameLen() {
        return this.mOrigFrameLen;
    }

    public long getSampleRate() {
        if (this.hasDub && this.origInfo != null) {
            return this.origInfo.getSampleRate();
        }
        return this.m_baseInfo.getSampleRate();
    }

    /**
     * In dub mode the time comes from the original decoder alone; the dub decoder's position is
     * not consulted.
     */
    public int getCurrentTime() {
        if (!this.hasDub || this.origInfo == null) {
            return (int) this.m_pPlayer.getCurrentTime();
        }
        return this.origDecoder.getCurrentTime();
    }

    // Serves buffered PCM first, then decodes a new block to fill the rest.
    public int readFromBuffer(M4aDecoder decoder, PCMBuffer buffer, byte[] out, int length) {
        int read;
        // Enough leftover bytes: serve them without decoding.
        if (buffer.limit - buffer.pos >= length) {
            System.arraycopy(buffer.data, buffer.pos, out, 0, length);
            buffer.pos += length;
            read = length;
        } else {
            // Otherwise copy what is left, then decode one block of up to BUFFER_SIZE bytes into
            // the start of data, overwriting the bytes already served. Example: pos 0, limit 1000
            // and length 3528 copies 1000 bytes, decodes 4096, copies 2528 and leaves pos at 2528,
            // so 1568 bytes wait for the next call.
            read = buffer.limit - buffer.pos;
            if (read > 0) {
                System.arraycopy(buffer.data, buffer.pos, out, 0, read);
            }
            buffer.limit = decoder.decode(BUFFER_SIZE, buffer.data);
            int decodedBytes = Math.min(buffer.limit, length - read);
            System.arraycopy(buffer.data, 0, out, read, decodedBytes);
            buffer.pos = decodedBytes;
            // Only one decode happens per call, so the result falls short of length when the
            // decoder yields fewer bytes than are still needed.
            read += decodedBytes;
        }
        return read;
    }

    /**
     * origOut must hold at least origLength bytes and dubOut at least dubLength. Without a dub, dubOut is ignored.
     */
    public int readWithDub(byte[] origOut, byte[] dubOut, int origLength, int dubLength) {
        int result;
        if (!this.hasDub) {
            // sht is grown to origLength / 2 shorts so decodeData has room for origLength bytes of
            // samples.
            if (this.sht == null || this.sht.length < origLength / 2) {
                this.sht = new short[(origLength / 2)];
            }
            int decodeData = this.m_pPlayer.decodeData(origLength, this.sht);
            // The return of decodeData is treated as a byte count and halved to get the number of
            // samples.
            int sampleCount = decodeData / 2;
            // Write the 16-bit samples out as little-endian bytes.
            for (int i = 0; i < sampleCount; i++) {
                origOut[i + i] = (byte) (this.sht[i] & 255);
                origOut[i + i + 1] = (byte) ((this.sht[i] & 65280) >> 8);
            }
            return decodeData;
        }
        int origRead = readFromBuffer(this.origDecoder, this.origBuffer, origOut, origLength);
        // A null dubOut reads only the original stream and leaves the dub stream where it was.
        if (dubOut == null) {
            return origRead;
        }
        int dubRead = readFromBuffer(this.dubDecoder, this.dubBuffer, dubOut, dubLength);
        // If the original frame filled completely, the dub count is returned; otherwise the short
        // original count is, so a caller sees a short read from either stream.
        if (origRead == origLength) {
            result = dubRead;
        } else {
            result = origRead;
        }
        return result;
    }

    /**
     * Reads exactly one 20 ms frame per stream, using the lengths set by open. origOut and dubOut
     * must hold mOrigFrameLen and mDubFrameLen bytes, and in single-track mode sht must be the
     * array sized by open.
     */
    public int read(byte[] origOut, byte[] dubOut) {
        int result;
        if (!this.hasDub) {
            int decodeData = this.m_pPlayer.decodeData(this.mOrigFrameLen, this.sht);
            int sampleCount = decodeData / 2;
            // Write the 16-bit samples out as little-endian bytes.
            for (int i = 0; i < sampleCount; i++) {
                origOut[i + i] = (byte) (this.sht[i] & 255);
                origOut[i + i + 1] = (byte) ((this.sht[i] & 65280) >> 8);
            }
            return decodeData;
        }
        int origRead = readFromBuffer(this.origDecoder, this.origBuffer, origOut, this.mOrigFrameLen);
        if (dubOut == null) {
            return origRead;
        }
        int dubRead = readFromBuffer(this.dubDecoder, this.dubBuffer, dubOut, this.mDubFrameLen);
        if (origRead == this.mOrigFrameLen) {
            result = dubRead;
        } else {
            result = origRead;
        }
        return result;
    }

    public int getChannels() {
        if (this.hasDub && this.origInfo != null) {
            return this.origInfo.getChannels();
        }
        return this.m_baseInfo.getChannels();
    }

    public void seekTo(int ms) {
        if (!this.hasDub || this.origInfo == null) {
            this.m_pPlayer.seekTo(ms);
        } else {
            this.origDecoder.seekTo(ms);
            this.dubDecoder.seekTo(ms);
            // Decoded bytes from the old position are dropped; otherwise the next reads would
            // first return audio from before the seek.
            this.origBuffer.pos = this.origBuffer.limit = 0;
            this.dubBuffer.pos = this.dubBuffer.limit = 0;
        }
    }

    /**
     * Holds decoded bytes from index pos up to limit that have not yet been copied out;
     * readFromBuffer resets pos and limit after each decode.
     */
    public class PCMBuffer {
        public byte[] data;
        public int limit;
        public int pos;

        public PCMBuffer(int capacity) {
            this.data = new byte[capacity];
            this.limit = 0;
            this.pos = 0;
        }
    }
}
