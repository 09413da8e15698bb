package com.tencent.ilivesdk.musicservice;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

/**
 * Decodes one track to 16-bit PCM, or an original track plus a dub track read side by side. Query
 * methods need a prior open that returned 0.
 */
public class MusicDecoderEx {

    public static final int BUFFER_SIZE = 4096;
    public static final String TAG = "MusicDubService";
    public PCMBuffer dubBuffer;
    public M4AInformation dubInfo = null;
    public boolean hasDub = false;
    public int mDubFrameLen = 0;
    public AudioInformation m_baseInfo = null;
    public BaseDecoder m_pPlayer = new FfmpegPlayer();
    public int mOrigFrameLen = 0;
    public PCMBuffer origBuffer;
    public M4AInformation origInfo = null;
    public short[] sht;
    public M4aDecoder origDecoder = new M4aDecoder();
    public M4aDecoder dubDecoder = new M4aDecoder();

    /**
     * Returns 0 on success, 1 if track info is unavailable. A null or empty str2 selects the
     * single-track FfmpegPlayer path.
     */
    public int open(String str, String str2) {
        Log.w(TAG, "MusicDecoder open call");
        boolean z = true;
        if (TextUtils.isEmpty(str2)) {
            z = false;
        }
        if (z) {
            this.origDecoder.init(str);
            this.origInfo = this.origDecoder.getAudioInformation();
            this.dubDecoder.init(str2);
            this.dubInfo = this.dubDecoder.getAudioInformation();
            if (this.origInfo == null || this.dubInfo == null) {
                return 1;
            }
            // Bytes in 20 ms of 16-bit PCM: 44100 Hz stereo gives 44100*2*2/50 = 3528.
            this.mOrigFrameLen = ((((int) this.origInfo.getSampleRate()) * this.origInfo.getChannels()) * 2) / 50;
            Log.w(TAG, "  nOrgInfo=" + this.origInfo + " mOrigFrameLen=" + this.mOrigFrameLen);
            this.mDubFrameLen = ((((int) this.dubInfo.getSampleRate()) * this.dubInfo.getChannels()) * 2) / 50;
            this.origBuffer = new PCMBuffer(16384);
            this.dubBuffer = new PCMBuffer(16384);
            Log.w(TAG, "  DubInfo=" + this.dubInfo + " mDubFrameLen=" + this.mDubFrameLen);
            this.hasDub = true;
            // Durations are compared after integer division by 1000, so a mismatch is only logged
            // and does not fail the open.
            if (this.origInfo.getDuration() / 1000 != this.dubInfo.getDuration() / 1000) {
                Log.w(TAG, "  getDuration is not same org=" + (this.origInfo.getDuration() / 1000) + " dub=" + (this.dubInfo.getDuration() / 1000));
            }
            if (this.origInfo == null) {
                return 1;
            }
            return 0;
        }
        this.m_pPlayer.init(str, false);
        this.hasDub = false;
        this.m_baseInfo = this.m_pPlayer.getAudioInformation();
        AudioInformation audioInformation = this.m_baseInfo;
        if (audioInformation == null) {
            return 1;
        }
        this.mOrigFrameLen = ((((int) audioInformation.getSampleRate()) * this.m_baseInfo.getChannels()) * 2) / 50;
        this.mDubFrameLen = this.mOrigFrameLen;
        // One short per two bytes, e.g. 1764 shorts for a 3528-byte frame.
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

    public int getDuration() {
        // In dub mode the original track's info is reported.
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

    public int getCurrentTime() {
        if (!this.hasDub || this.origInfo == null) {
            return (int) this.m_pPlayer.getCurrentTime();
        }
        return this.origDecoder.getCurrentTime();
    }

    // Serves buffered PCM first, then decodes a new block to fill the rest.
    public int readFromBuffer(M4aDecoder m4aDecoder, PCMBuffer pCMBuffer, byte[] bArr, int i) {
        int i2;
        if (pCMBuffer.limit - pCMBuffer.pos >= i) {
            System.arraycopy(pCMBuffer.data, pCMBuffer.pos, bArr, 0, i);
            pCMBuffer.pos += i;
            i2 = i;
        } else {
            i2 = pCMBuffer.limit - pCMBuffer.pos;
            if (i2 > 0) {
                System.arraycopy(pCMBuffer.data, pCMBuffer.pos, bArr, 0, i2);
            }
            pCMBuffer.limit = m4aDecoder.decode(BUFFER_SIZE, pCMBuffer.data);
            int min = Math.min(pCMBuffer.limit, i - i2);
            System.arraycopy(pCMBuffer.data, 0, bArr, i2, min);
            pCMBuffer.pos = min;
            i2 += min;
        }
        return i2;
    }

    /**
     * bArr must hold at least i bytes and bArr2 at least i2. Without a dub, bArr2 is ignored.
     */
    public int readWithDub(byte[] bArr, byte[] bArr2, int i, int i2) {
        int i3;
        if (!this.hasDub) {
            // The sample scratch array is grown to fit a caller-chosen size larger than the one
            // allocated in open.
            if (this.sht == null || this.sht.length < i / 2) {
                this.sht = new short[(i / 2)];
            }
            int decodeData = this.m_pPlayer.decodeData(i, this.sht);
            int i4 = decodeData / 2;
            // Write the 16-bit samples out as little-endian bytes.
            for (int i5 = 0; i5 < i4; i5++) {
                bArr[i5 + i5] = (byte) (this.sht[i5] & 255);
                bArr[i5 + i5 + 1] = (byte) ((this.sht[i5] & 65280) >> 8);
            }
            return decodeData;
        }
        int readFromBuffer = readFromBuffer(this.origDecoder, this.origBuffer, bArr, i);
        if (bArr2 == null) {
            return readFromBuffer;
        }
        int readFromBuffer2 = readFromBuffer(this.dubDecoder, this.dubBuffer, bArr2, i2);
        // A short read of the original track is reported first; only when it is full does the dub
        // count decide the result.
        if (readFromBuffer == i) {
            i3 = readFromBuffer2;
        } else {
            i3 = readFromBuffer;
        }
        return i3;
    }

    /**
     * Same as readWithDub, but with the 20 ms frame lengths computed in open.
     */
    public int read(byte[] bArr, byte[] bArr2) {
        int i;
        if (!this.hasDub) {
            int decodeData = this.m_pPlayer.decodeData(this.mOrigFrameLen, this.sht);
            int i2 = decodeData / 2;
            // Write the 16-bit samples out as little-endian bytes.
            for (int i3 = 0; i3 < i2; i3++) {
                bArr[i3 + i3] = (byte) (this.sht[i3] & 255);
                bArr[i3 + i3 + 1] = (byte) ((this.sht[i3] & 65280) >> 8);
            }
            return decodeData;
        }
        int readFromBuffer = readFromBuffer(this.origDecoder, this.origBuffer, bArr, this.mOrigFrameLen);
        if (bArr2 == null) {
            return readFromBuffer;
        }
        int readFromBuffer2 = readFromBuffer(this.dubDecoder, this.dubBuffer, bArr2, this.mDubFrameLen);
        if (readFromBuffer == this.mOrigFrameLen) {
            i = readFromBuffer2;
        } else {
            i = readFromBuffer;
        }
        return i;
    }

    public int getChannels() {
        if (this.hasDub && this.origInfo != null) {
            return this.origInfo.getChannels();
        }
        return this.m_baseInfo.getChannels();
    }

    public void seekTo(int i) {
        if (!this.hasDub || this.origInfo == null) {
            this.m_pPlayer.seekTo(i);
        } else {
            this.origDecoder.seekTo(i);
            this.dubDecoder.seekTo(i);
            this.origBuffer.pos = this.origBuffer.limit = 0;
            this.dubBuffer.pos = this.dubBuffer.limit = 0;
        }
    }

    public class PCMBuffer {
        public byte[] data;
        public int limit;
        public int pos;

        public PCMBuffer(int i) {
            this.data = new byte[i];
            this.limit = 0;
            this.pos = 0;
        }
    }
}
