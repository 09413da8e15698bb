/*
 * Wraps an Android MediaCodec encoder as a consumer stage that takes raw frames and passes encoded
 * output to the next handler. initHandler creates and configures the codec, startHandler starts
 * it, stopHandler stops it and releaseHandler frees it. In each cycle, checkQueueOut drains
 * pending output and reserves an input index in mCurrInputBufferIndex, which doConsumer then fills
 * and queues, so the two must run in that order. drainEncoder turns codec output into AVBuffer
 * frames: format frames, and data frames that either reference the codec buffer or carry a copy,
 * depending on whether the next handler is synchronous.
 */
package com.tencent.avflow.helper.element;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.byteUtils;

import java.nio.ByteBuffer;

public class MediaEncoderElement<T extends AVBuffer> extends ConsumerHandler {

    public MediaCodec mMediaEncoder;
    /**
     * Every dequeueOutputBuffer call reuses this object, and synchronous frames hold a reference
     * to it, so its contents change on the next dequeue.
     */
    public MediaCodec.BufferInfo bufferInfo;
    public MediaEncoderParams encoderParams;
    public boolean mIsAudio = false;

    /**
     * Holds the timestamp of the last emitted sample in microseconds. It is -1 before the first
     * sample and after each format change, so any non-negative timestamp passes the ordering check
     * next.
     */
    public long mOutLastPts = -1;
    /**
     * Scratch space for the 7-byte header that dump writes before each frame; every call reuses
     * it.
     */
    public byte[] mADTSData = new byte[7];

    /**
     * Holds the input slot that checkQueueOut reserved for the next doConsumer; it is negative
     * when no slot was available.
     */
    public int mCurrInputBufferIndex = -1;

    @Override
    public boolean checkQueueOut() {
        boolean isQueueOut = false;
        try {
            drainEncoder(false);
            mCurrInputBufferIndex = mMediaEncoder.dequeueInputBuffer(encoderParams.getReadTimeoutUs());
            // Only a non-negative index means a slot was reserved, and INFO_TRY_AGAIN_LATER is
            // negative, so a timeout returns false.
            isQueueOut = mCurrInputBufferIndex >= 0;
        } catch (Exception e) {
            LogWrapper.error(TAG, "checkQueueOut Exception:" + e.getLocalizedMessage());
        }
        return isQueueOut;
    }

    /*****消费者接口实现*************/
    @Override
    public int doConsumer(final AVBuffer in, AVBuffer out) {
        super.doConsumer(in, out);
        try {
            // The input's flagSet is passed through, but it only changes which message is logged
            // when the codec reports end of stream.
            drainEncoder(in.flagSet);
            ByteBuffer[] encoderInputBuffers = mMediaEncoder.getInputBuffers();
            // Without a slot reserved by checkQueueOut, the input frame is not queued, yet 1 is
            // still returned.
            if (mCurrInputBufferIndex >= 0) {
                ByteBuffer inputBuffer = encoderInputBuffers[mCurrInputBufferIndex];
                inputBuffer.clear();
                // Data goes to the start of the cleared buffer, which matches the offset 0 used
                // when queueing. Input larger than the buffer's capacity makes put throw, and the
                // catch below handles it.
                inputBuffer.put(in.data, in.bufferOffset, in.bufferLength);
                long pts = in.pts;//该帧的播放时间戳
                // An input with flagSet is queued with the end-of-stream flag, so the codec later
                // emits its own end-of-stream output.
                if (in.flagSet) {
                    LogWrapper.info(TAG, "EOS received in offerEncoder");
                    mMediaEncoder.queueInputBuffer(mCurrInputBufferIndex, 0, in.bufferLength, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaEncoder.queueInputBuffer(mCurrInputBufferIndex, 0, in.bufferLength, pts, 0);
                }
            }
        } catch (Throwable e) {
            // Failures are reported through throwException only while RUNNING; during or after
            // stop they are just logged.
            if (mStatus == RUNNING) {
                String msg = mTag + "->doConsumer ";
                throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
            }else {
                LogWrapper.info(TAG, "doConsumer :" + mTag, "Exception:" + (e != null ? e.getLocalizedMessage() : ""));
            }
        }
        return 1;
    }

    /**
     * Loops until the codec has no output within the timeout, a format change is handled, a null
     * buffer is met or end of stream is seen. The return value is always -1.
     */
    public int drainEncoder(boolean endOfStream) {
        try {
            ByteBuffer[] encoderOutputBuffers = mMediaEncoder.getOutputBuffers();
            while (true) {
                int encoderStatus = mMediaEncoder.dequeueOutputBuffer(bufferInfo, encoderParams.getReadTimeoutUs());
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The cached array is stale after this signal, so it is fetched again before
                    // it is indexed.
                    encoderOutputBuffers = mMediaEncoder.getOutputBuffers();
                    continue;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = mMediaEncoder.getOutputFormat();
                    // Format frames carry elapsedRealtime milliseconds rather than a codec
                    // timestamp. They also reset mOutLastPts, so samples after the change are not
                    // dropped as out of order.
                    AVBuffer out = getOutFrame(mOutQueue);
                    out.reset();
                    out.pts = SystemClock.elapsedRealtime();
                    mOutLastPts = -1;
                    out.setFormat(newFormat);
                    String mimeType = newFormat.getString(MediaFormat.KEY_MIME);
                    // 2: audio output format, 5: video output format
                    if (!TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().startsWith("audio")) {
                        out.flags = 2;
                    } else {
                        out.flags = 5;
                    }
                    if (mNextHandler != null) {
                        out(out);
                        LogWrapper.warn(TAG, "MediaFormat: ", newFormat);
                    }
                    // Leaving the loop here means that any samples already waiting are drained on
                    // the next call.
                    break;
                } else if (encoderStatus < 0) {
                    // Other negative statuses are logged, and the loop keeps polling.
                    LogWrapper.error(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
                    // let's ignore it
                } else {
                    ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
                    if (encoderOutputBuffer == null) {
                        LogWrapper.warn(TAG, "encoderOutputBuffer encoderStatus: ", encoderStatus, "encodedData was null!");
                        break;
                    }

                    // Codec config data is not emitted as a sample: zeroing size skips it below,
                    // while the buffer is still released.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        LogWrapper.info(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }
                    // Sample timestamps must rise strictly. With a last value of 40000, a sample
                    // at 40000 or 39000 gets size 0 and is released without being sent.
                    if (mOutLastPts >= bufferInfo.presentationTimeUs) {
                        bufferInfo.size = 0;
                        LogWrapper.warn(TAG, mTag + "->aabbcc skip frame  out pts:" + bufferInfo.presentationTimeUs + " mlastPts:" + mOutLastPts);
                    } else {
                        mOutLastPts = bufferInfo.presentationTimeUs;
                    }
                    if (bufferInfo.size != 0) {
                        // Position and limit bound the sample, so both the synchronous reference
                        // and the copy below see exactly size bytes.
                        encoderOutputBuffer.position(bufferInfo.offset);
                        encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        AVBuffer out = getOutFrame(mOutQueue);
                        if (mNextHandler != null && mNextHandler.isSynchronous()) {
                            // synchronous: 1 audio, 4 video, data stays in the codec buffer
                            if (mIsAudio) {
                                out.flags = 1;
                            } else {
                                out.flags = 4;
                            }
                            // These reference the shared bufferInfo and the codec's own buffer,
                            // which is released right after out returns, so a synchronous handler
                            // must use the data during that call.
                            out.bufferInfo = bufferInfo;
                            out.byteBuffer = encoderOutputBuffer;
                            out.pts = bufferInfo.presentationTimeUs;
                        } else {
                            // asynchronous: 0 audio, 3 video, data is copied out
                            if (mIsAudio) {
                                out.flags = 0;
                            } else {
                                out.flags = 3;
                            }
                            // The copy starts at bufferInfo.offset in the codec buffer and lands
                            // at index 0 of out.data. bufferInfo is copied by value, so this frame
                            // stays valid after the codec buffer is released.
                            out.initBuffer(bufferInfo.size);
                            out.pts = bufferInfo.presentationTimeUs;
                            out.flagSet = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            out.bufferOffset = 0;
                            encoderOutputBuffer.get(out.data, 0, bufferInfo.size);
                            out.byteBuffer.position(0);
                            out.byteBuffer.limit(bufferInfo.size);
                            out.bufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                        }
                        if (mNextHandler != null) {
                            dump(out);
                            out(out);
                        }
                    }
                    // Buffers that reach this point are released whether they were sent, skipped
                    // or zero-sized.
                    mMediaEncoder.releaseOutputBuffer(encoderStatus, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // Both branches stop draining; endOfStream only selects the log level.
                        if (!endOfStream) {
                            LogWrapper.error(TAG, "reached end of stream unexpectedly");
                            break;      // out of while() loop
                        } else {
                            LogWrapper.warn(TAG, "end of stream reached");
                            break;      // out of while() loop
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (mStatus == RUNNING) {
                String msg = mTag + "->drainEncoder  mStatus=" + getStatus();
                throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
            }else {
                LogWrapper.info(TAG, "mStatus=" + getStatus() + "drainEncoder :" + mTag, "Exception:" + (e != null ? e.getLocalizedMessage() : ""));
            }
        }
        return -1;
    }

    /**
     * Writes to the blackbox feed dump only when a blackbox exists, it is in debug mode and
     * hasFeedDump accepts this tag.
     */
    public void dump(AVBuffer out) {
        if (mBlackBox != null && mBlackBox.isDebug() && mBlackBox.hasFeedDump(mTag)) {
            if (out.flags == 1 || out.flags == 4) {
                // Flag 1 and 4 frames hold their data only in byteBuffer. This copy runs before
                // bufferLength is read for the header.
                out.copyFromByteBuffer();
            }
            // The length argument counts the header too: a 200-byte frame passes 207.
            byteUtils.writeHeader(mADTSData, out.bufferLength + 7, 2, 8, 1);
            mBlackBox.writeFeedDump(mTag, mADTSData, 0, 7);
            mBlackBox.writeFeedDump(mTag, out.data, out.bufferOffset, out.bufferLength);
        }
    }
    //最敏感的参数、函数必须用try-catch保护
    @Override
    public int initHandler(IParams IParams) {
        LogWrapper.info(TAG, " init ");
        // Only MediaEncoderParams configures a codec; other params skip creation and go straight
        // to the base class.
        if (IParams instanceof MediaEncoderParams) {
            encoderParams = (MediaEncoderParams) IParams;
            try {
                LogWrapper.info(TAG, "createEncoderByType:", encoderParams.getMimeType(), " mediaformat:", encoderParams.getMediaFormat());

                mMediaEncoder = MediaCodec.createEncoderByType(encoderParams.getMimeType());
                // With no surface and no crypto, and with the encode flag, input arrives through
                // the codec's ByteBuffer input slots, as doConsumer uses them.
                mMediaEncoder.configure(encoderParams.getMediaFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                bufferInfo = new MediaCodec.BufferInfo();
                String mimeType = encoderParams.getMimeType();
                // A MIME type that starts with audio, in any case, marks an audio encoder. A null
                // or empty type counts as video, and this choice picks the data flags in
                // drainEncoder.
                if (!TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().startsWith("audio")) {
                    mIsAudio = true;
                } else {
                    mIsAudio = false;
                }
            } catch (Exception e) {
                // A create or configure failure is reported as fatal, unlike the per-frame errors,
                // which are reported as attention.
                throwException(PEErrCode.codeFatal,PEErrCode.codeEncoderCreateError," createEncoderByType ",e);
            }
        }
        return super.initHandler(IParams);
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG, "releaseHandler-> mMediaEncoder.release() ");
        // Nulling the field makes a second release a no-op.
        if (mMediaEncoder != null) {
            mMediaEncoder.release();
            mMediaEncoder = null;
        }
        return super.releaseHandler();
    }

    //最敏感的参数、函数必须用try-catch保护
    @Override
    public int startHandler() {
        LogWrapper.info(TAG, mTag, " startHandler  mMediaEncoder.start()");
        try {
            mMediaEncoder.start();
        } catch (Exception e) {
            throwException(PEErrCode.codeFatal,PEErrCode.codeEncoderStartError," start ",e);
        }
        return super.startHandler();
    }

    //最敏感的参数、函数必须用try-catch保护
    @Override
    public int stopHandler() {
        LogWrapper.info(TAG, " stopHandler mMediaEncoder.stop()");
        // STOP is set before the codec stops, so exceptions raised by drainEncoder or doConsumer
        // while it stops are logged rather than reported.
        mStatus = STOP;
        try {
            mMediaEncoder.stop();
        }catch (Exception e){
            String msg = mTag + "->stopHandler mMediaEncoder.stop";
            throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
        }
        return super.stopHandler();
    }


    /**********************MediaEncoderElement 参数************************************/
    public static class MediaEncoderParams implements IParams {
        public MediaFormat mediaFormat;
        public String mimeType;
        /**
         * Timeout in microseconds for both dequeueInputBuffer and dequeueOutputBuffer; the default
         * of 5 keeps polling close to non-blocking.
         */
        public int readTimeoutUs = 5;

        public MediaFormat getMediaFormat() {
            return mediaFormat;
        }

        public MediaEncoderParams setMediaFormat(MediaFormat mediaFormat) {
            this.mediaFormat = mediaFormat;
            return this;
        }

        public String getMimeType() {
            return mimeType;
        }

        public MediaEncoderParams setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public int getReadTimeoutUs() {
            return readTimeoutUs;
        }

        public MediaEncoderParams setReadTimeoutUs(int readtimeoutUs) {
            this.readTimeoutUs = readtimeoutUs;
            return this;
        }

        @Override
        public String toString() {
            return "MediaEncoderParams{" +
                    "mediaFormat=" + mediaFormat +
                    ", mimeType='" + mimeType + '\'' +
                    ", readtimeoutUs=" + readTimeoutUs +
                    '}';
        }
    }
}
