/*
 * Runs automatic gain control over PCM audio in fixed frames of framelen bytes. initHandler resets
 * the AGC, computes framelen from the params and configures the AGC, all through static calls.
 * doConsumer passes an input of exactly one frame straight through AGC.processByte. Any other size
 * is cut into whole frames, joining bytes carried from the previous call with the start of the new
 * input. Leftover bytes are kept in remainPCMData for the next call, so the output is sized to a
 * multiple of framelen.
 */
package com.tencent.avflow.helper.element;

import com.tencent.av.audio3A.AGC;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMAGCElement<T extends AVBuffer> extends ConsumerHandler {

    public PCMAGCParams pcmAgcParams;
    /**
     * The default of 640 equals the default params: 16000 Hz × 20 ms × 1 channel × 2 bytes / 1000.
     */
    public int framelen = 640;
    /**
     * One frame long, so it can hold any carry; the carried count always stays below framelen.
     */
    public byte[] remainPCMData = null;
    public int remainByteCount = 0;

    /*****消费者接口实现*************/
    @Override
    public int doConsumer(final AVBuffer in, AVBuffer out) {
        super.doConsumer(in, out);
        if (in.bufferLength != framelen) {
            // Counts the whole frames available from carry plus input: with framelen 640, 360
            // carried and 1000 new, (1360 / 640) × 640 = 1280.
            int newBufferLen = (in.bufferLength + remainByteCount) / framelen * framelen;
            out.initAndCopyFrom(newBufferLen, in);
            int idx = 0;//for in data
            int idy = 0;//for out data
            //1.remainChunk 与本次存储+新到的buffer后合成一个chunk然后计算agc
            if (remainByteCount > 0) {
                int remainCanCopyByte = framelen - remainByteCount;
                // Here carry plus input is less than one frame, so newBufferLen was 0, and this
                // call produces nothing.
                if (in.bufferLength < remainCanCopyByte) {
                    // Not enough input to complete the carried frame: carry it all over.
                    System.arraycopy(in.data, 0, remainPCMData, remainByteCount, in.bufferLength);
                    remainByteCount += in.bufferLength;
                    return 0;
                }
                // Tops the carry up to a full frame (for example, 360 carried takes the first 280
                // input bytes) and processes it into the start of out.
                System.arraycopy(in.data, 0, remainPCMData, remainByteCount, remainCanCopyByte);
                idx += remainCanCopyByte;//更新位置索引
                AGC.processByteEx(remainPCMData, 0, out.data, 0, framelen);
                idy += framelen;//更新位置索引
            }
            //2.剩余的chunk批量计算
            while (idx + framelen <= in.bufferLength) {
                AGC.processByteEx(in.data, idx, out.data, idy, framelen);
                idx += framelen;//更新位置
                idy += framelen;
            }
            //3.保存剩余大小不够一个chunk的数据，本次存起来，下次带到out复用
            if (idx < in.bufferLength) {
                remainByteCount = in.bufferLength - idx;
                System.arraycopy(in.data, idx, remainPCMData, 0, remainByteCount);
            } else {
                remainByteCount = 0;
            }
        } else {
            // Input of exactly one frame bypasses chunking: out gets a copy of in, and the
            // processed frame goes at offset 0.
            out.deepCopyFrom(in);
            AGC.processByte(in.data, out.data, framelen);
            out.bufferOffset = 0;
            out.bufferLength = framelen;
        }
        return 0;
    }

    @Override
    public int initHandler(IParams IParams) {
        LogWrapper.info(TAG, " initHandler");
        if (IParams instanceof PCMAGCParams) {
            pcmAgcParams = (PCMAGCParams) IParams;
            AGC.createAndRestGC();
            // Gives the bytes per frame. Integer division truncates, so 44100 Hz, 20 ms, 1 channel
            // and 2 bytes give 1764000 / 1000 = 1764.
            framelen = (pcmAgcParams.getSampleRate() * PCMAGCParams.frameDurationMsOf(pcmAgcParams) * pcmAgcParams.getChannelNum() * pcmAgcParams.getBytesPerSample()) / 1000;
            remainPCMData = new byte[framelen];
            LogWrapper.warn(TAG, "onAGC framelen=", framelen);
            AGC.calcuGC(pcmAgcParams.getSampleRate(),
                    pcmAgcParams.getChannelNum(),
                    pcmAgcParams.getDynamicKind(),
                    pcmAgcParams.getMaxGainDb(),
                    pcmAgcParams.getFstGainDb(),
                    pcmAgcParams.getMinGainDb(),
                    pcmAgcParams.getDc());
            // Dropping any carry keeps leftovers from an earlier configuration, which may be sized
            // for another framelen, out of the new frames.
            remainByteCount = 0;
        }
        return super.initHandler(IParams);
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG, "releaseHandler-> AGC.freeGC ");
        // Frees the AGC state; doConsumer needs initHandler to run again before it processes more
        // audio.
        AGC.freeGC();
        return super.releaseHandler();
    }

    /************************参数************************************/
    public static class PCMAGCParams implements IParams {
        public int sampleRate = ConfigConst.SAMPLE_RATE;
        public int dynamicKind = 0;
        public float maxGainDb = 29;
        public float fstGainDb = 15;
        public float minGainDb = 0;
        public int dc = 1;
        public int frameDurationMs = ConfigConst.FRAME_DURATION_MS;
        public int channelNum = 1;
        /**
         * 16 / 8 = 2 bytes per sample. Together with sampleRate, frameDurationMs and channelNum,
         * this sets framelen in initHandler.
         */
        public int bytesPerSample = ConfigConst.BITS_PER_SAMPLE / 8;

        public int getSampleRate() {
            return sampleRate;
        }

        public PCMAGCParams setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public int getDynamicKind() {
            return dynamicKind;
        }

        public PCMAGCParams setDynamicKind(int dynamicKind) {
            this.dynamicKind = dynamicKind;
            return this;
        }

        public float getMaxGainDb() {
            return maxGainDb;
        }

        public PCMAGCParams setMaxGainDb(float maxGainDb) {
            this.maxGainDb = maxGainDb;
            return this;
        }

        public float getFstGainDb() {
            return fstGainDb;
        }

        public PCMAGCParams setFstGainDb(float fstGainDb) {
            this.fstGainDb = fstGainDb;
            return this;
        }

        public float getMinGainDb() {
            return minGainDb;
        }

        public PCMAGCParams setMinGainDb(float minGainDb) {
            this.minGainDb = minGainDb;
            return this;
        }

        public int getDc() {
            return dc;
        }

        public PCMAGCParams setDc(int dc) {
            this.dc = dc;
            return this;
        }

        public int getFrameDurationMs() {
            return frameDurationMs;
        }

        public PCMAGCParams setFrameDurationMs(int frameDurationMs) {
            this.frameDurationMs = frameDurationMs;
            return this;
        }

        public static int frameDurationMsOf(PCMAGCParams pcmAGCParams) {
            return pcmAGCParams.frameDurationMs;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public PCMAGCParams setChannelNum(int channelNum) {
            this.channelNum = channelNum;
            return this;
        }

        public int getBytesPerSample() {
            return bytesPerSample;
        }

        public PCMAGCParams setBytesPerSample(int bytesPerSample) {
            this.bytesPerSample = bytesPerSample;
            return this;
        }

        @Override
        public String toString() {
            return "PCMAGCParams{" +
                    "samplerate=" + sampleRate +
                    ", dynamic_kind=" + dynamicKind +
                    ", maxgaindB=" + maxGainDb +
                    ", fstgaindB=" + fstGainDb +
                    ", mingaindB=" + minGainDb +
                    ", DC=" + dc +
                    ", frameDurationInMs=" + frameDurationMs +
                    ", channelnum=" + channelNum +
                    ", bit2ByteNum=" + bytesPerSample +
                    '}';
        }
    }
}
