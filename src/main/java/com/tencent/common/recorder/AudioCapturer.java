/*
 * Reads 16-bit stereo PCM from the microphone on a background thread and pushes each read to one
 * AudioDataCallback. getInstance returns a shared instance. A caller sets the callback and sample
 * rate, then start2 opens an AudioRecord and starts the read thread. stop ends the thread,
 * releases the recorder and resets the callback and rate to their defaults. The started flag keeps
 * a second start from opening another recorder.
 */
package com.tencent.common.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

/**
 * 语音数据采集
 *
 * @hide
 */
public class AudioCapturer {

    public static final String TAG = "MediaSdk|AudioCapturer";

    // 默认采样率，单位Hz
    public static final int DEFAULT_SAMPLE_RATE = 44100;

    // 音源选择（麦克风）
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    // 声道数
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;

    // bit
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    // 缓冲区字节大小
    public static final int READ_BUFFER_SIZE = 3840;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile AudioCapturer instance;

    public AudioDataCallback dataCallback = null;

    // 音频类
    public AudioRecord audioRecord;

    // 采样率
    public int sampleRate = DEFAULT_SAMPLE_RATE;

    // 状态
    public volatile boolean stopRequested = false;
    /**
     * Set only after the recorder and thread have started and cleared by stop; stop returns at
     * once while it is false.
     */
    public boolean started = false;

    public Thread captureThread;

    public static AudioCapturer getInstance() {
        if (instance == null) {
            synchronized (AudioCapturer.class) {
                if (instance == null) {
                    instance = new AudioCapturer();
                }
            }
        }
        return instance;
    }

    public void setSampleRate(int newSampleRate) {
        sampleRate = newSampleRate;
    }

    public boolean start2() {
        return startCapture(AUDIO_SOURCE, sampleRate, CHANNEL_CONFIG,
                AUDIO_FORMAT);
    }

    public void stop() {
        if (!started) {
            return;
        }
        stopRequested = true;

        try {
            captureThread.interrupt();
            // Waits at most one second for the read loop to see stopRequested before the recorder
            // is stopped and released.
            captureThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
            audioRecord.stop();

        audioRecord.release();
        started = false;
        dataCallback = null;
        // Rate and callback go back to defaults, so every start needs setSampleRate and
        // setDataCallback again; without them start2 records at 44100 Hz with no receiver.
        sampleRate = DEFAULT_SAMPLE_RATE;
        Log.d(TAG, "Stop audio capture success !");

    }

    public boolean isStarted() {
        return started;
    }

    public void setDataCallback(AudioDataCallback cb) {
        dataCallback = cb;
    }

    public boolean startCapture(int audioSource, int sampleRateInHz,
                                 int channelConfig, int audioFormat) {

        if (started) {
            Log.e(TAG, "Capture already started !");
            return false;
        }

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "Invalid parameter !");
            return false;
        }

        Log.d(TAG, "getMinBufferSize = " + minBufferSize + " bytes !");

        // Gets twice the reported minimum; if the platform reports 3840 bytes, the recorder is
        // built with 7680.
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, (minBufferSize * 2));

        // On a failed initialization the recorder is released and started stays false, so no
        // thread is created.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, "AudioRecord initialize fail !");
            audioRecord.release();
            return false;
        }

        audioRecord.startRecording();

        // Cleared before the thread starts, since an earlier stop left it true and the loop would
        // otherwise exit at once.
        stopRequested = false;
        captureThread = new Thread(new AudioCaptureRunnable());
        captureThread.start();
        started = true;

        Log.d(TAG, "Start audio capture success !");
        return true;
    }

    /**
     * Static accessors through which AudioCaptureRunnable reads the outer instance's state.
     */
    public static boolean isStopRequested(AudioCapturer AudioCapturer) {
        return AudioCapturer.stopRequested;
    }

    public static AudioRecord getAudioRecord(AudioCapturer AudioCapturer) {
        return AudioCapturer.audioRecord;
    }

    public static AudioDataCallback getDataCallback(AudioCapturer AudioCapturer) {
        return AudioCapturer.dataCallback;
    }

    public class AudioCaptureRunnable implements Runnable {

        private AudioCaptureRunnable() {
        }

        @Override
        public void run() {

            // 按缓冲区大小，循环读取录音数据
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            // Each read asks for 3840 bytes, which is 20 ms at 48000 Hz stereo 16-bit. The same
            // array is passed on every full read, so the callback must copy it before returning.
            while (!AudioCapturer.isStopRequested(AudioCapturer.this)) {

                int bytesRead = AudioCapturer.getAudioRecord(AudioCapturer.this)
                        .read(buffer, 0, buffer.length);
                // Error codes are logged and the loop keeps reading; only stopRequested ends it.
                if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.e(TAG, "Error ERROR_INVALID_OPERATION");
                } else if (bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Error ERROR_BAD_VALUE");
                } else if (bytesRead > 0) {

                    if (AudioCapturer.getDataCallback(AudioCapturer.this) != null) {
                        // A short read is passed as a copy trimmed to bytesRead, for example 1920
                        // bytes, so the receiver never sees stale tail bytes.
                        AudioCapturer.getDataCallback(AudioCapturer.this).onAudioData(
                                bytesRead == buffer.length ? buffer : Arrays.copyOf(buffer, bytesRead));
                    }

                    Log.d(TAG, "OK, Captured " + bytesRead + " bytes !");
                }

                SystemClock.sleep(10);
            }

        }

    }

    /**
     * Receiver of captured chunks; it is called on the capture thread.
     */
    public interface AudioDataCallback {
        public abstract void onAudioData(byte[] aAudioData);
    }

}
