/*
 * Encodes captured audio to AAC for a short-video recording. onDataArrived copies each incoming
 * AudioFrame into a pooled buffer and appends it to the shared inputQueue. queueInputData, called
 * with a free codec input index, takes one queued chunk and submits it with a timestamp relative
 * to startPts. Both sides share inputQueue under its own lock. stop raises the stopped flag before
 * the base class shuts down, so no more frames are queued after it.
 */
package com.tencent.common.recorder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.av.mediacodec.AVCEncoder;
import com.tencent.base.LogUtils;
import com.tencent.data.AudioFrame;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;

import java.nio.ByteBuffer;

@TargetApi(value = 18)
public class ShortVideoVoiceRecorder extends VoiceRecorderBase{
    public static final String TAG4 = "MediaSdk|ShortVideoVoiceRecorder";
    public long startPts;

    public ShortVideoVoiceRecorder(MediaMuxerDeleget muxerDeleget, IRecorder.RecorderType type) {
        super(muxerDeleget, type);
    }

    @Override
    public MediaFormat createFormat() {
        // Returns null when findEncoderForType finds nothing for AAC; otherwise it asks for 44100
        // Hz mono AAC-LC from 16-bit PCM at 64000 bits per second.
        if (findEncoderForType(MediaFormat.MIMETYPE_AUDIO_AAC) == null) {
            return null;
        }

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);

        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        return format;
    }

    @Override
    public void onStop() {
        // Rebases the timing origin to the current native clock, so samples queued afterwards are
        // stamped from this moment.
        startPts = -1;
        startPts = AVCEncoder.native_getpts();
    }

    @Override
    public void stop() {
        // Raised before the base stop so onDataArrived starts dropping frames at once.
        stopped.set(true);
        super.stop();
    }

    public boolean onDataArrived(final IAVFrame avFrame) {
        if (!stopped.get()) {
            if (avFrame instanceof AudioFrame) {
                final AudioFrame data = (AudioFrame) avFrame;
                // The pooled buffer is grown, never shrunk, when a frame is larger than it; e.g. a
                // 4096-byte frame arriving for a 2048-byte buffer gets a fresh 4096-byte array.
                BytePool.Data dst = bytePool.acquire();

                if (dst.bytes.length < data.length) {
                    dst.bytes = new byte[data.length];
                }

                //收到数据取消倒数
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (data.data != null) {
                    System.arraycopy(data.data, 0, dst.bytes, 0, data.length);
                    dst.length = data.length;
                    synchronized (inputQueue) {
                        inputQueue.offer(dst);
                    }
                    LogUtils.getInstance().debug(TAG4, "onDataArrived:: offer data to queue, dataSize: " + dst.length);
                } else if (data.buffer != null) {
                    // Reads from position 0 whatever the buffer's current position, copying
                    // data.length bytes.
                    data.buffer.position(0);
                    data.buffer.get(dst.bytes, 0, data.length);
                    dst.length = data.length;
                    synchronized (inputQueue) {
                        inputQueue.offer(dst);
                    }
                    LogUtils.getInstance().debug(TAG4, "onDataArrived:: offer data to queue, dataSize: " + dst.length);
                }
            }
        } else {
            LogUtils.getInstance().verbose(TAG4, "onDataArrived::voice record is quit!");
        }
        return false;
    }

    @Override
    public void queueInputData(MediaCodec codec, int index) {
        try {
            ByteBuffer buffer = null;

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                buffer = codec.getInputBuffers()[index];
            } else {
                buffer = codec.getInputBuffer(index);
            }

            BytePool.Data dst = null;

            // The size check is outside the lock, so poll may still return null; that case is
            // handled below as an empty submission.
            if (inputQueue.size() > 0) {
                synchronized (inputQueue) {
                    dst = inputQueue.poll();
                }

                if (dst != null && dst.length > 0) {
                    buffer.clear();
                    buffer.put(dst.bytes, 0, dst.length);
                }
            }

            if (startPts == -1) {
                startPts = AVCEncoder.native_getpts();
            }

            // With nothing queued the input buffer still goes back to the codec with size 0, so
            // the index is not held. The timestamp is 1000 times the native clock difference, read
            // by MediaCodec as microseconds: startPts 5000 and a clock of 5040 give 40000.
            codec.queueInputBuffer(index, 0, dst != null && dst.length > 0 ? dst.length : 0, 1000 * (AVCEncoder.native_getpts() - startPts), 0);

            if (dst != null) {
                // Returned to the pool only after its bytes are in the codec buffer.
                bytePool.release(dst);
            }
        } catch (IllegalStateException e) {
            // MediaCodec throws this when the codec is no longer executing; the chunk is then only
            // logged.
            LogUtils.getInstance().verbose(TAG4, e.getMessage());
        }
    }

}
