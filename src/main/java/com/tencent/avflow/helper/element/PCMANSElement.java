/*
 * Runs PCM audio through the ANC native routines in fixed-size frames as a consumer stage.
 * initHandler works out the frame size in bytes, allocates a one-frame holding buffer and sets up
 * ANC. doConsumer then processes every whole frame it can form and carries leftover bytes into the
 * next call. releaseHandler frees the ANC state. initHandler must run before doConsumer, because
 * the frame size and holding buffer it sets are shared across calls.
 */
package com.tencent.avflow.helper.element;

import com.tencent.av.audio3A.ANC;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMANSElement<T extends AVBuffer> extends ConsumerHandler<T> {

    /**
     * Settings read once by initHandler. The defaults (16000 Hz, 20 ms, one channel, 2 bytes per
     * sample) give a 640-byte frame. nsLevel and nsMode go straight to ANC.setNRpolicy and
     * ANC.setConvergeMode.
     */
    public static class PCMANSParams implements IParams{
        public int sampleRate = 16000;
        public int frameDurationInMs = 20;
        public int nsLevel = 3;
        public int nsMode = 0;
        public int channelNum = 1;
        public int bit2ByteNum = 2;

        public int getBit2ByteNum() {
            return bit2ByteNum;
        }

        public PCMANSParams setBit2ByteNum(int bit2ByteNum) {
            this.bit2ByteNum = bit2ByteNum;
            return this;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public PCMANSParams setChannelNum(int channelNum) {
            this.channelNum = channelNum;
            return this;
        }

        public int getFrameDurationInMs() {
            return frameDurationInMs;
        }

        public static int getFrameDurationInMs(PCMANSParams params){
            return params.frameDurationInMs;
        }

        public PCMANSParams setFrameDurationInMs(int frameDurationInMs) {
            this.frameDurationInMs = frameDurationInMs;
            return this;
        }

        public int getNsLevel() {
            return nsLevel;
        }

        public PCMANSParams setNsLevel(int nsLevel) {
            this.nsLevel = nsLevel;
            return this;
        }

        public int getNsMode() {
            return nsMode;
        }

        public PCMANSParams setNsMode(int nsMode) {
            this.nsMode = nsMode;
            return this;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public PCMANSParams setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        @Override
        public String toString() {
            return "PCMANSParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationInMs +
                    ", nsLevel=" + nsLevel +
                    ", nsMode=" + nsMode +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bit2ByteNum +
                    '}';
        }
    }

    public PCMANSParams pcmansParams;
    /**
     * Bytes per processing frame, recomputed by initHandler. The default of 640 matches the
     * default parameters.
     */
    public int framelen = 640;
    /**
     * Holds the partial frame left over from earlier inputs. remainByteCount of its bytes are
     * valid, and that count stays below framelen.
     */
    public byte[] remainPCMData = null;
    public int remainByteCount = 0;

    @Override
    public int doConsumer(T input, T buffer) {
        super.doConsumer(input, buffer);

        // Inputs that are not exactly one frame are regrouped. For example, with framelen 640, 360
        // held bytes and a 1000-byte input, the output is sized (1360/640)*640 = 1280. 280 bytes
        // complete the held frame, one frame is cut from input bytes 280..919, and 80 bytes are
        // kept.
        if(input.bufferLength != framelen){
            buffer.initAndCopyFrom(((input.bufferLength + remainByteCount) / framelen) * framelen,input);
            int index = 0;
            int outindex = 0;
            if(remainByteCount > 0) {
                int needbyte = framelen - remainByteCount;
                // Too few bytes to complete the held frame, so they are appended and nothing is
                // produced for this input.
                if(input.bufferLength < needbyte) {
                    System.arraycopy(input.data, 0, remainPCMData, remainByteCount, input.bufferLength);
                    remainByteCount += input.bufferLength;
                    return 0;
                }
                System.arraycopy(input.data, 0, remainPCMData, remainByteCount, needbyte);
                // The completed held frame goes first so that output order matches input order.
                ANC.processByteEx(remainPCMData, 0, buffer.data, outindex, framelen);
                index += needbyte;
                outindex += framelen;
            }
            // Only whole frames reach ANC; a tail shorter than framelen is held back instead.
            while(index + framelen <= input.bufferLength) {
                ANC.processByteEx(input.data, index, buffer.data, outindex, framelen);
                index += framelen;
                outindex += framelen;
            }
            if(index < input.bufferLength){
                remainByteCount = input.bufferLength - index;
                System.arraycopy(input.data,index,remainPCMData,0,remainByteCount);
            }else{
                remainByteCount = 0;
            }
        }else{
            // A single exact frame is processed directly with no regrouping.
            buffer.deepCopyFrom(input);
            ANC.processByte(input.data, buffer.data, framelen);
            buffer.bufferOffset = 0;
            buffer.bufferLength = framelen;
        }
        return 0;
    }

    @Override
    public int initHandler(IParams params) {
        LogWrapper.info(TAG," initHandler ");
        if(params instanceof PCMANSParams){
            pcmansParams = (PCMANSParams)params;
            // Bytes per frame = rate * ms * channels * bytesPerSample / 1000, so 16000*20*1*2/1000
            // = 640.
            framelen = pcmansParams.getSampleRate()
                    * PCMANSParams.getFrameDurationInMs(pcmansParams)
                    * pcmansParams.getChannelNum()
                    * pcmansParams.getBit2ByteNum()
                    / 1000;
            LogWrapper.info2(TAG," init framelen=",framelen);
            // One frame of space is enough, because a held remainder is always shorter than a
            // frame.
            remainPCMData = new byte[framelen];
            ANC.createAndInitNs(pcmansParams.getSampleRate(),PCMANSParams.getFrameDurationInMs(pcmansParams));
            ANC.setNRpolicy(pcmansParams.getNsLevel());
            ANC.setConvergeMode(pcmansParams.getNsMode());
            remainByteCount = 0;
        }
        return super.initHandler(params);
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG,"releaseHandler-> ANC.freeNs ");
        // Pairs with ANC.createAndInitNs in initHandler.
        ANC.freeNs();
        return super.releaseHandler();
    }

}
