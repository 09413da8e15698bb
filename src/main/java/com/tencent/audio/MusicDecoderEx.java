/*
 * Decodes either a pair of M4A files (original and dub) or a single file through FfmpegPlayer, and
 * returns PCM either in fixed frames or in chunks the caller sizes. open picks the mode from
 * whether the second path is empty, computes the per-frame byte lengths and allocates the matching
 * buffers. isDualMode then steers every reader and getter. In dual mode each decoder has its own
 * PCMBuffer, and readFromBuffer serves requests from that buffer, refilling it from the decoder
 * when it runs short. open must return 0 before read, readFrame or the getters are used.
 */
package com.tencent.audio;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

public class MusicDecoderEx {
    public static final String TAG = "MediaSdk|MusicDecoderEx";
    /**
     * Byte count passed to each M4A decode call; the PCMBuffers are allocated four times this
     * size.
     */
    public final int bufferSize = 4096;

    public M4aDecoder origDecoder = new M4aDecoder();
    public M4aDecoder dubDecoder = new M4aDecoder();
    public boolean isDualMode = false;
    public M4AInformation origInfo = null;
    public M4AInformation dubInfo = null;
    public BaseDecoder ffmpegDecoder = new FfmpegPlayer();
    public AudioInformation baseInfo = null;

    /**
     * Short scratch buffer for single-file decoding; open sizes it and read enlarges it when a
     * request needs more.
     */
    public short[] pcmShortBuffer;

    /**
     * Byte length of one frame per source, computed as rate × channels × 2 / 50, which at two
     * bytes per sample is 20 ms. In single-file mode both fields hold the same value.
     */
    public int origFrameLen = 0;
    public int dubFrameLen = 0;

    /**
     * Decoded bytes for one source: data holds validLength bytes from the last decode, and readPos
     * marks how many of them have been handed out.
     */
    public class PCMBuffer {
        public int validLength, readPos;
        public byte[] data;

        public PCMBuffer(int size) {
            data = new byte[size];
            validLength = 0;
            readPos = 0;
        }
    }

    public PCMBuffer leftBuffer;
    public PCMBuffer rightBuffer;

    public MusicDecoderEx() {
    }

    //二个文件代表合唱，其中一个代表原唱或者伴唱
    public int open(String audioPath, String videoPath) {
        LogUtils.getInstance().w(TAG, "MusicDecoder open call");
        // TextUtils.isEmpty treats both null and "" as no second file, which selects single-file
        // mode.
        if (!TextUtils.isEmpty(videoPath)) {
            // 代表用合唱模式
            origDecoder.init(audioPath);
            origInfo = origDecoder.getAudioInformation();

            dubDecoder.init(videoPath);
            dubInfo = dubDecoder.getAudioInformation();
            if (origInfo == null || dubInfo == null) {
                return 1;
            }

            // 每次解码帧长度统计值计算
            origFrameLen = (int) origInfo.getSampleRate() * origInfo.getChannels() * 2 / 50;
            LogUtils.getInstance().w(TAG, "  nOrgInfo=" + origInfo + " mOrigFrameLen=" + origFrameLen);

            dubFrameLen = (int) dubInfo.getSampleRate() * dubInfo.getChannels() * 2 / 50;

            // 初始化原伴缓冲区
            leftBuffer = new PCMBuffer(bufferSize * 4);
            rightBuffer = new PCMBuffer(bufferSize * 4);
            LogUtils.getInstance().w(TAG, "  DubInfo=" + dubInfo + " mDubFrameLen=" + dubFrameLen);

            isDualMode = true;

            // 原伴时长不一致时仅打印日志
            if (origInfo.getDuration() / 1000 != dubInfo.getDuration() / 1000) {
                LogUtils.getInstance().w(TAG, "  getDuration is not same org=" + origInfo.getDuration() / 1000 + " dub=" + dubInfo.getDuration() / 1000);
            }
            if (origInfo == null) {
                return 1;
            }
        } else {
            // 代表用伴奏模式
            ffmpegDecoder.init(audioPath, false);
            isDualMode = false;
            baseInfo = ffmpegDecoder.getAudioInformation();
            if (baseInfo == null) {
                return 1;
            }

            // 每次解码帧长度统计值计算
            origFrameLen = (int) baseInfo.getSampleRate() * baseInfo.getChannels() * 2 / 50;
            dubFrameLen = origFrameLen;

            // 初始化伴奏缓冲区
            pcmShortBuffer = new short[dubFrameLen / 2];
            LogUtils.getInstance().w(TAG, "  m_baseInfo=" + baseInfo + " mOrigFrameLen=" + origFrameLen);
            if (null == baseInfo) {
                return 1;
            }
        }
        return 0;
    }

    // 基础信息
    public M4AInformation getDubInfo() {
        return dubInfo;
    }

    public long getSampleRate() {
        if (isDualMode && origInfo != null) {
            return origInfo.getSampleRate();
        } else {
            return baseInfo.getSampleRate();
        }
    }

    public int getChannels() {
        if (isDualMode && origInfo != null) {
            return origInfo.getChannels();
        } else {
            return baseInfo.getChannels();
        }
    }

    public int getDuration() {
        if (isDualMode && origInfo != null) {
            return origInfo.getDuration();
        } else {
            return (int) baseInfo.getDuration();
        }
    }

    public int getDubFrameLen() {
        return dubFrameLen;
    }

    public int getOrigFrameLen() {
        return origFrameLen;
    }

    public int getCurrentTime() {
        if (isDualMode && origInfo != null) {
            return origDecoder.getCurrentTime();
        } else {
            return (int) ffmpegDecoder.getCurrentTime();
        }
    }

    // 输出
    public int readFromBuffer(M4aDecoder decoder, PCMBuffer sourceBuffer, byte[] outBuffer, int frameLen) {
        int usedSize;
        if (sourceBuffer.validLength - sourceBuffer.readPos >= frameLen) {
            System.arraycopy(sourceBuffer.data, sourceBuffer.readPos, outBuffer, 0, frameLen);
            usedSize = frameLen;
            sourceBuffer.readPos += usedSize;
        } else {
            // 获取累计消耗
            int validSize = sourceBuffer.validLength - sourceBuffer.readPos;
            usedSize = validSize;
            if (validSize > 0) {
                System.arraycopy(sourceBuffer.data, sourceBuffer.readPos, outBuffer, 0, validSize);
            }

            // 要求的有效buffer
            sourceBuffer.validLength = decoder.decode(bufferSize, sourceBuffer.data);
            int validFrame = Math.min(sourceBuffer.validLength, frameLen - validSize);
            System.arraycopy(sourceBuffer.data, 0, outBuffer, usedSize, validFrame);
            sourceBuffer.readPos = 0;
            sourceBuffer.readPos += validFrame;
            usedSize += validFrame;
        }
        return usedSize;
    }

    // 读取一帧伴奏
    public int read(byte[] origBuffer, byte[] dubBuffer, int origSize, int dubBufferSize) {
        // 数据抽取
        if (isDualMode) {

            int origReadSize = readFromBuffer(origDecoder, leftBuffer, origBuffer, origSize);
            if (null == dubBuffer) {
                return origReadSize;
            }

            dubBufferSize = readFromBuffer(dubDecoder, rightBuffer, dubBuffer, dubBufferSize);

            // 原声未读满时返回原声读取长度，否则返回伴唱读取长度
            return origReadSize == origSize ? dubBufferSize : origReadSize;
        } else {
            // 初始化伴奏缓冲区
            if (null == pcmShortBuffer || pcmShortBuffer.length < origSize / 2) {
                pcmShortBuffer = new short[origSize / 2];
            }

            int decodedSize = ffmpegDecoder.decodeData(origSize, pcmShortBuffer);

            for (int i = 0; i < decodedSize / 2; i++) {
                origBuffer[i * 2] = (byte) (pcmShortBuffer[i] & 0xFF);
                origBuffer[i * 2 + 1] = (byte) ((pcmShortBuffer[i] & 0xFF00) >> 8);
            }
            return decodedSize;
        }
    }

    /**
     * Like read but uses the frame lengths from open. The single-file path reuses pcmShortBuffer
     * without resizing it and relies on open having sized it to origFrameLen / 2 shorts.
     */
    public int readFrame(byte[] orgBuffer, byte[] dubBuffer) {
        // 数据抽取
        int orgSize;
        int dubBufferSize;
        int readLen;
        if (isDualMode) {
            //读原伴数据
            orgSize = readFromBuffer(origDecoder, leftBuffer, orgBuffer, origFrameLen);
            if (null == dubBuffer) {
                return orgSize;
            }

            dubBufferSize = readFromBuffer(dubDecoder, rightBuffer, dubBuffer, dubFrameLen);

            // 原声未读满时返回原声读取长度，否则返回伴唱读取长度
            readLen = orgSize == origFrameLen ? dubBufferSize : orgSize;
        } else {
            int decodedSize = ffmpegDecoder.decodeData(origFrameLen, pcmShortBuffer);
            readLen = decodedSize;

            for (int i = 0; i < decodedSize / 2; i++) {
                orgBuffer[i * 2] = (byte) (pcmShortBuffer[i] & 0xFF);
                orgBuffer[i * 2 + 1] = (byte) ((pcmShortBuffer[i] & 0xFF00) >> 8);
            }
        }

        return readLen;
    }

    /**
     * In dual mode only origDecoder is repositioned.
     */
    public void seekTo(int duration) {
        if (isDualMode && origInfo != null) {
            origDecoder.seekTo(duration);
        } else {
            ffmpegDecoder.seekTo(duration);
        }
    }
}
