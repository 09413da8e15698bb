package com.tencent.av.sdk;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native AV SDK's audio control (a device, not rebuilt here): mic and speaker
 * states, audio data callbacks by source and volumes, kept as the code sets them. No sound is
 * captured, so dynamic volumes stay at 0 until a frame is fed through {@link #feedAudioData}.
 */
public class AVAudioCtrl {
    public static final int AUDIO_DATA_SOURCE_MIC = 0;
    public static final int AUDIO_DATA_SOURCE_SEND = 1;
    public static final int AUDIO_DATA_SOURCE_MIXTOSEND = 2;
    public static final int AUDIO_DATA_SOURCE_PLAY = 3;
    public static final int AUDIO_DATA_SOURCE_MIXTOPLAY = 4;
    public static final int AUDIO_DATA_SOURCE_NETSTREM = 5;
    public static final int AUDIO_DATA_SOURCE_VOICEDISPOSE = 6;

    public static class AudioFrame {
        public byte[] data;
        public int dataLen;
        public int sampleRate;
        public int channelNum;
        public int bits;
        public long timeStamp;
        public String identifier = "";
        public int srcTye;
    }

    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int sampleRate;
        public int channelNum;
        public int bits;
        public long timeStamp;
        public String identifier = "";
        public int srcTye;
    }

    public static class EnableMicCompleteCallback {
        public void onComplete(boolean isEnable, int result) {
        }
    }

    public static class EnableSpeakerCompleteCallback {
        public void onComplete(boolean isEnable, int result) {
        }
    }

    public static class RegistAudioDataCompleteCallback {
        public int onComplete(AudioFrame audioFrame, int srcType) {
            return 0;
        }
    }

    public static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public int onComplete(AudioFrameWithByteBuffer audioFrame, int srcType) {
            return 0;
        }
    }

    private int micState;
    private int speakerState;
    private final Map<Integer, RegistAudioDataCompleteCallback> dataCallbacks = new HashMap<>();
    private final Map<Integer, RegistAudioDataCompleteCallbackWithByteBuffer> bufferCallbacks = new HashMap<>();
    private final Map<Integer, Float> dataVolumes = new HashMap<>();
    private final Map<Integer, Integer> dataDbVolumes = new HashMap<>();
    private final Map<String, Integer> dynamicVolumes = new HashMap<>();

    public boolean enableMic(final boolean enable, final EnableMicCompleteCallback callback) {
        micState = enable ? 1 : 0;
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, 0);
                }
            });
        }
        return true;
    }

    public boolean enableSpeaker(final boolean enable, final EnableSpeakerCompleteCallback callback) {
        speakerState = enable ? 1 : 0;
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, 0);
                }
            });
        }
        return true;
    }

    public int getMicState() {
        return micState;
    }

    public int getSpeakerState() {
        return speakerState;
    }

    public int changeAudioCategory(int category) {
        return 0;
    }

    public boolean setAudioOutputMode(int mode) {
        return true;
    }

    public void startTRAEService() {
    }

    public void stopTRAEService() {
    }

    public int enableLoopback(boolean enable) {
        return 0;
    }

    public int GetCapPlayDelayMs() {
        return 0;
    }

    public int setAudioDataVolume(int srcType, float volume) {
        dataVolumes.put(srcType, volume);
        return 0;
    }

    public float getAudioDataVolume(int srcType) {
        Float volume = dataVolumes.get(srcType);
        return volume == null ? 1.0f : volume;
    }

    public int SetAudioDataDBVolume(int srcType, int volume) {
        dataDbVolumes.put(srcType, volume);
        return 0;
    }

    public int GetAudioDataDBVolume(int srcType) {
        Integer volume = dataDbVolumes.get(srcType);
        return volume == null ? 0 : volume;
    }

    public int registAudioDataCallback(int srcType, RegistAudioDataCompleteCallback callback) {
        dataCallbacks.put(srcType, callback);
        return 0;
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        bufferCallbacks.put(srcType, callback);
        return 0;
    }

    public int unregistAudioDataCallback(int srcType) {
        dataCallbacks.remove(srcType);
        bufferCallbacks.remove(srcType);
        return 0;
    }

    public int unregistAudioDataCallbackAll() {
        dataCallbacks.clear();
        bufferCallbacks.clear();
        return 0;
    }

    public int getDynamicVolumeById(String identifier) {
        Integer volume = dynamicVolumes.get(identifier);
        return volume == null ? 0 : volume;
    }

    public int getDynamicVolume() {
        int max = 0;
        for (Integer v : dynamicVolumes.values()) {
            max = Math.max(max, v);
        }
        return max;
    }

    /**
     * Where the SDK hands captured or received PCM to the registered callbacks, the host (or a
     * test) feeds it here: the peak of the 16-bit little-endian samples becomes the user's
     * dynamic volume (0..32767) and the frame goes to both callbacks registered for its source.
     */
    public int feedAudioData(int srcType, AudioFrame frame) {
        int peak = 0;
        for (int i = 0; i + 1 < frame.dataLen; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((frame.data[i] & 0xff) | (frame.data[i + 1] << 8))));
        }
        dynamicVolumes.put(frame.identifier, Math.min(peak, 32767));
        int result = -1;
        RegistAudioDataCompleteCallbackWithByteBuffer bufferCallback = bufferCallbacks.get(srcType);
        if (bufferCallback != null) {
            AudioFrameWithByteBuffer bufferFrame = new AudioFrameWithByteBuffer();
            bufferFrame.data = ByteBuffer.wrap(frame.data, 0, frame.dataLen);
            bufferFrame.dataLen = frame.dataLen;
            bufferFrame.sampleRate = frame.sampleRate;
            bufferFrame.channelNum = frame.channelNum;
            bufferFrame.bits = frame.bits;
            bufferFrame.timeStamp = frame.timeStamp;
            bufferFrame.identifier = frame.identifier;
            bufferFrame.srcTye = srcType;
            result = bufferCallback.onComplete(bufferFrame, srcType);
        }
        RegistAudioDataCompleteCallback callback = dataCallbacks.get(srcType);
        return callback == null ? result : callback.onComplete(frame, srcType);
    }
}
