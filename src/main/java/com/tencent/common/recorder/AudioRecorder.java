/*
 * Records 48 kHz 16-bit stereo PCM from the microphone on a dedicated thread and passes each 20 ms
 * frame to NativeMethod.recordPcm and then to VoiceDataDelegate. The constructor builds the
 * AudioRecord and the thread without starting either. start begins recording, sets the state to
 * RECORDING and launches the thread, whose readLoop runs until the state leaves RECORDING or the
 * thread is interrupted. The loop's finally releases the AudioRecord.
 */
package com.tencent.common.recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.audio.jni.NativeMethod;
import com.tencent.base.LogUtils;

/**
 * 语音录制
 *
 * @hide
 */
public class AudioRecorder {

    public static final String TAG = "MediaSdk|AudioRecorder";

    public static final int CHANNEL_COUNT_MONO = 1;

    public int bufferSize;

    public AudioRecord audioRecord;

    public Thread recordThread;

    public static final int STATE_STOPPED = 0;

    public static final int STATE_RECORDING = 1;

    public static final int STATE_PAUSED = 2;

    /**
     * Starts as PAUSED; readLoop runs only while it equals RECORDING, and volatile lets the read
     * thread see changes made by start, pause and stop.
     */
    public volatile int state = STATE_PAUSED;

    public int sampleRate = 48000;

    public int channelMask = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public AudioRecorder() {
        state = STATE_PAUSED;
        recordThread = null;
        recordThread = new Thread("record") {
            @Override
            public void run() {
                try {
                    // RECORDING is set by start() before this thread runs; readLoop runs only
                    // while the state stays RECORDING.
                    AudioRecorder.this.readLoop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        initAudioRecord();

    }

    @SuppressLint("NewApi")
    private void initAudioRecord() {
        int source = MediaRecorder.AudioSource.MIC;
        try {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMask,
                    audioFormat);

            LogUtils.getInstance().verbose(TAG, "audioRecord bufferSize="
                    + bufferSize);

            // Built with the exact minimum buffer size. If the platform rejects the settings, the
            // recorder is released and left null; start then skips startRecording, and readLoop
            // loops without reading.
            if (audioRecord == null) {
                audioRecord = new AudioRecord(source, sampleRate, channelMask,
                        audioFormat, bufferSize);
            }
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                LogUtils.getInstance().verbose(TAG, "audioRecord failed");
                audioRecord.release();
                audioRecord = null;
            }

            LogUtils.getInstance().debug(TAG, "audioRecord iniialized");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // The state change ends readLoop, and the interrupt also fails its isInterrupted check.
        // The join waits at most 500 ms before the recorder is released here as well as in
        // readLoop's finally.
        state = STATE_STOPPED;
        if (recordThread != null) {
            try {
                recordThread.interrupt();
                recordThread.join(500);
                recordThread = null;
            } catch (Exception e) {
                LogUtils.getInstance().verbose(TAG, e.getMessage());
            }
        }
        if (audioRecord != null) {
            // Releasing under the recorder's monitor matches readLoop's finally, so the two
            // releases do not run at the same time.
            synchronized (audioRecord) {
                audioRecord.release();

            }
        }
    }

    public void pause() {
        // PAUSED also fails readLoop's loop test, so the read thread leaves its loop and releases
        // the recorder in its finally.
        state = STATE_PAUSED;
        try {
            if (audioRecord != null)
                audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readLoop() {
        int channelCount = channelMask == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2
                : CHANNEL_COUNT_MONO;
        // Bytes in 20 ms: 48000 * 20 * 2 channels * 2 bytes / 1000 = 3840.
        int bytesReadPer20ms = sampleRate * 20
                * channelCount * 2 / 1000;
        byte[] recordBytes = new byte[bytesReadPer20ms];

        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        try {
            while (state != STATE_STOPPED
                    && !Thread.currentThread().isInterrupted()
                    && state == STATE_RECORDING) {
                if (audioRecord == null
                        || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    continue;
                }

                // read data in loop
                int recordLength = 0;
                // read 20ms worth of data per frame
                long time = System.currentTimeMillis();
                // Keeps reading into the rest of the frame until 3840 bytes arrive; a read
                // returning 0 or an error code, or a state change, ends the frame early with what
                // was read.
                do {
                    if (state != STATE_RECORDING) {
                        break;
                    }

                    int ret = audioRecord.read(recordBytes, recordLength,
                            bytesReadPer20ms - recordLength);
                    if (ret > 0) {
                        recordLength += ret;
                    } else {
                        LogUtils.getInstance()
                                .verbose(
                                        TAG,
                                        "ret=" + ret
                                                + " mAudioRecord.getState()="
                                                + audioRecord.getState());
                        break;
                    }
                } while (recordLength < bytesReadPer20ms);

                // A partial frame is still delivered with its real length, and the same array is
                // refilled for the next frame.
                if (recordLength > 0) {
                    NativeMethod.recordPcm(recordBytes, recordLength);
                    VoiceDataDelegate.getInstance().onCaptureBytes(recordBytes, recordLength);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().verbose(TAG, e + "");
        } finally {
            if (audioRecord != null) {
                synchronized (audioRecord) {
                    audioRecord.release();
                }
                audioRecord = null;
            }
        }
    }

    public void start() {
        try {
            // startRecording runs before the state flips to RECORDING and the thread starts, so
            // the first read finds a recording source. On a later call Thread.start throws
            // IllegalThreadStateException, which the catch prints.
            if (audioRecord != null)
                audioRecord.startRecording();
            if (recordThread != null) {
                state = STATE_RECORDING;
                recordThread.start();
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
