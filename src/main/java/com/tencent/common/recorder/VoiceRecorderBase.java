package com.tencent.common.recorder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音编码的公共部分: 子类把 PCM 放进 inputQueue, 这里的编码线程把它编成 AAC, 写入 muxer 的音轨.
 * restart 开始一次录制: 建编码器, 调 onStop 让子类开始送数据, 启动编码线程; stop 结束.
 * 开始后若一直没有声音, timer 到点后按帧送静音, 保证音轨存在、muxer 可以启动; 子类收到数据即取消它.
 */
@TargetApi(18)
public class VoiceRecorderBase {
    public static final String TAG = "MediaSdk|VoiceRecorderBase";
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNEL_COUNT = 1;
    public static final int BIT_RATE = 64000;
    public static final int FRAME_BYTES = 2048;
    public static final long NO_DATA_TIMEOUT_MS = 1000;
    public static final long TIMEOUT_US = 10000;

    public MediaMuxerDeleget muxerDeleget;
    public IRecorder.RecorderType recorderType;
    public final AtomicBoolean stopped = new AtomicBoolean(true);
    /** 与 stopped 是同一个标志 */
    public final AtomicBoolean mStopped = stopped;
    public final LinkedList<BytePool.Data> inputQueue = new LinkedList<BytePool.Data>();
    public BytePool bytePool = new BytePool(16, FRAME_BYTES);
    public Timer timer;
    public MediaCodec codec;
    public Thread encodeThread;
    public long startTimeUs = -1;
    public long lastPtsUs = -1;

    public VoiceRecorderBase(MediaMuxerDeleget muxerDeleget, IRecorder.RecorderType recorderType) {
        this.muxerDeleget = muxerDeleget;
        this.recorderType = recorderType;
    }

    public MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        return format;
    }

    public MediaCodecInfo findEncoderForType(String mimeType) {
        return VideoRecorder.findEncoder(mimeType);
    }

    /** 录制开始时调用, 子类在这里开始送数据 */
    public void onStop() {
    }

    /** 推送来的音频帧, 由能接收推送的子类实现 */
    public boolean onDataArrived(IAVFrame frame) {
        return false;
    }

    public boolean onPacket(IAVFrame frame) {
        return onDataArrived(frame);
    }

    public void restart() throws IOException {
        stop();
        MediaFormat format = createFormat();
        if (format == null) {
            throw new IOException("no audio encoder");
        }
        codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        synchronized (inputQueue) {
            inputQueue.clear();
        }
        startTimeUs = -1;
        lastPtsUs = -1;
        stopped.set(false);
        startSilenceTimer();
        onStop();
        final MediaCodec encoder = codec;
        encodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop(encoder);
            }
        }, "VoiceRecorder");
        encodeThread.start();
    }

    private void startSilenceTimer() {
        timer = new Timer("VoiceRecorderSilence");
        final long frameMs = FRAME_BYTES * 1000L / (2L * SAMPLE_RATE * CHANNEL_COUNT);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BytePool.Data silence = bytePool.acquire();
                java.util.Arrays.fill(silence.bytes, (byte) 0);
                silence.length = Math.min(FRAME_BYTES, silence.bytes.length);
                synchronized (inputQueue) {
                    inputQueue.offer(silence);
                }
            }
        }, NO_DATA_TIMEOUT_MS, frameMs);
    }

    public void stop() {
        stopped.set(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Thread thread = encodeThread;
        encodeThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 从 inputQueue 取一段 PCM 送进编码器, 时间戳按开始后的经过时间 */
    public void queueInputData(MediaCodec codec, int index) {
        BytePool.Data data;
        synchronized (inputQueue) {
            data = inputQueue.poll();
        }
        ByteBuffer buffer = codec.getInputBuffers()[index];
        buffer.clear();
        int length = 0;
        if (data != null) {
            length = Math.min(data.length, buffer.remaining());
            buffer.put(data.bytes, 0, length);
            bytePool.release(data);
        }
        long nowUs = System.nanoTime() / 1000;
        if (startTimeUs < 0) {
            startTimeUs = nowUs;
        }
        codec.queueInputBuffer(index, 0, length, nowUs - startTimeUs, 0);
    }

    private void encodeLoop(MediaCodec encoder) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean trackAdded = false;
        try {
            while (!stopped.get()) {
                boolean hasInput;
                synchronized (inputQueue) {
                    hasInput = !inputQueue.isEmpty();
                }
                if (hasInput) {
                    int inIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        queueInputData(encoder, inIndex);
                    }
                }
                int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (!trackAdded) {
                        muxerDeleget.addAudioTrack(encoder.getOutputFormat());
                        muxerDeleget.startMuxer();
                        trackAdded = true;
                    }
                } else if (outIndex >= 0) {
                    writeOutput(encoder, outIndex, info);
                } else if (!hasInput) {
                    Thread.sleep(5);
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().error(TAG, "encode error: " + e);
            if (codec == encoder) {
                stopped.set(true);
                Timer t = timer;
                if (t != null) {
                    t.cancel();
                }
            }
        } finally {
            try {
                encoder.stop();
                encoder.release();
            } catch (Exception e) {
                LogUtils.getInstance().error(TAG, "release error: " + e);
            }
            if (codec == encoder) {
                codec = null;
            }
            muxerDeleget.stopMuxer();
        }
    }

    private void writeOutput(MediaCodec encoder, int index, MediaCodec.BufferInfo info) {
        ByteBuffer out = encoder.getOutputBuffers()[index];
        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // muxer 要求时间戳递增
        if (!config && info.size > 0 && info.presentationTimeUs > lastPtsUs && muxerDeleget.isStarted()) {
            out.position(info.offset);
            out.limit(info.offset + info.size);
            muxerDeleget.writeAudioSample(out, info);
            lastPtsUs = info.presentationTimeUs;
        }
        encoder.releaseOutputBuffer(index, false);
    }
}
