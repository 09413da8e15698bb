/*
 * Java front end over a native audio engine: most methods pass their arguments to a static
 * NativeMethod call and either return its int result or return 0 after a void native call. One
 * shared instance is created on demand by getInstance. Only two pieces of state live on the Java
 * side. The initialized flag is set by init, cleared by releaseEngine and checked by processFrame
 * before it calls native code; engineStarted is set by start and cleared by stop. Many method
 * names differ from the native call they reach, so read the body, not the name.
 */
package com.tencent.audio;

import android.content.Context;

import com.tencent.audio.jni.NativeMethod;

/*
 * @Title AudioEngine.java
 * @Description 音频通道
 */
@SuppressWarnings("unused")
public final class AudioEngine {
    // Logging & debugging
    public static final String TAG = "AudioEngine";

    /**
     * Static, so native logging can be switched before getInstance has created anything.
     */
    public static void setDebugMode(boolean mode) {
        NativeMethod.enableLog(mode);
    }

    /**
     * Stays null until the first getInstance call creates the shared engine.
     */
    public static AudioEngine instance = null;

    // 状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;

    // 引擎工作状态
    public boolean engineStarted = false;

    /**
     * Volatile so that a change made by init or releaseEngine on one thread is seen by
     * processFrame running on another.
     */
    public volatile boolean initialized = false;

    /**
     * Synchronized on the class so two threads calling at once cannot each create an instance; the
     * first call creates it and every later call returns the same object.
     */
    public static synchronized AudioEngine getInstance() {
        if (instance == null) {
            instance = new AudioEngine();
        }
        return instance;
    }

    public static int getStatusCode() {
        return NativeMethod.hookAudioTrack();
    }

    public static int getErrorCode() {
        return NativeMethod.hookOpenslDirect();
    }

    /**
     * Makes no native call and ignores all three arguments; it only marks the engine initialized,
     * which lets processFrame forward calls and releaseEngine stop the engine. Always returns 0.
     */
    public int init(Context context, int audioMode, int recordMode) {
        initialized = true;
        return 0;
    }

    /**
     * Starts the native engine before enabling the microphone, then records engineStarted; it
     * neither checks initialized nor inspects any native result.
     */
    public int start() {
        NativeMethod.start();
        NativeMethod.enableMic(true);
        engineStarted = true;
        return 0;
    }

    /**
     * Undoes start in reverse order: the microphone is switched off before the native engine is
     * stopped.
     */
    public int stop() {
        NativeMethod.enableMic(false);
        NativeMethod.stop();
        engineStarted = false;
        return 0;
    }

    /**
     * Static like getStatusCode and getErrorCode, so it works without an instance; each of these
     * three passes the byte array to a different native entry and returns that entry's code.
     */
    public static int processSamples(byte[] data) {
        return NativeMethod.hookAudioTrackWithCode(data);
    }

    public static int feedSamples(byte[] data) {
        return NativeMethod.hookOpenSlesDirectWithCode(data);
    }

    public static int pushSamples(byte[] data) {
        return NativeMethod.hookOpenslWithCode(data);
    }

    public int writeBuffer(byte[] data, int size) {
        NativeMethod.playTestingAudio(data, size);
        return 0;
    }

    /**
     * Same packet path as pushTimed below but with an explicit codecId; pushTimed goes to
     * receiveNetPacketDefault, which takes no codec id.
     */
    public int pushTimedSamples(byte[] data, int size, long timestamp, long extra, short type, int codecId) {
        return NativeMethod.receiveNetPacket(data, size, timestamp, extra, type, codecId);
    }

    public int feedTimedChunk(long timestamp, short sequence) {
        return NativeMethod.receiveEos(timestamp, sequence);
    }

    public int prepare() {
        return NativeMethod.queryEngineFlags();
    }

    public int setMode(int mode) {
        return NativeMethod.setSpeakMode(mode);
    }

    public int setSampleFormat(int format, int channels) {
        return NativeMethod.setAudioParam(format, channels);
    }

    /**
     * Before init, or after releaseEngine, this returns 0 without calling NativeMethod.invoke, so
     * callers cannot tell that case apart from a native result of 0.
     */
    public int processFrame(int mode, int arg0, int arg1, int[] outBuffer) {
        if (initialized)
            return NativeMethod.invoke(mode, arg0, arg1, outBuffer);
        else
            return 0;
    }

    public int setFilePath(String path) {
        return NativeMethod.setAudioXml(path);
    }

    public int getDelay() {
        return NativeMethod.stopRenderCallBack();
    }

    public int getLatency() {
        return NativeMethod.queryRunState();
    }

    public int setNamedParam(int mode, int flag, String text) {
        return NativeMethod.setMusicDub(mode, flag, text);
    }

    /**
     * Only three exact pairs configure anything: 8000 Hz mono and 16000 Hz mono each set the
     * format and a codec id, and 48000 Hz stereo also sets a bitrate of 64000. Any other pair,
     * such as 44100 stereo, makes no native call, and the return is 0 in every case.
     */
    public int configureFormat(int sampleRate, int channels) {
        if (8000 == sampleRate && 1 == channels) {
            NativeMethod.setAudioFormat(sampleRate, channels, false);
            NativeMethod.setCodec(4108, true);
        } else if (16000 == sampleRate && 1 == channels) {
            NativeMethod.setAudioFormat(sampleRate, channels, false);
            NativeMethod.setCodec(4102, true);
        }
        // A separate if rather than an else, but the sample-rate tests cannot overlap, so at most
        // one block runs per call.
        if (48000 == sampleRate && 2 == channels) {
            NativeMethod.setAudioFormat(sampleRate, channels, false);
            NativeMethod.setCodec(4106, true);
            NativeMethod.setBitrate(64000, true);
        }
        return 0;
    }

    public static int getQueueSize() {
        return NativeMethod.hookOpensl();
    }

    public int getFrameCount() {
        return NativeMethod.resetRunInfoStat();
    }

    public int pushTimed(byte[] data, int size, long timestamp, long extra, short type) {
        return NativeMethod.receiveNetPacketDefault(data, size, timestamp, extra, type);
    }

    public int seekPosition(long timestamp) {
        return NativeMethod.setUserId(timestamp);
    }

    /**
     * Uses the same native microphone switch as start and stop, so it changes capture without
     * touching engineStarted.
     */
    public int setRecordEnabled(boolean enabled) {
        NativeMethod.enableMic(enabled);
        return 0;
    }

    public int setEchoEnabled(boolean enabled) {
        NativeMethod.enableSpeaker(enabled);
        return 0;
    }

    public int setNoiseSuppression(boolean enabled) {
        NativeMethod.enableVad(enabled);
        return 0;
    }

    public int setDenoiseEnabled(boolean enabled) {
        NativeMethod.enableNs(enabled);
        return 0;
    }

    public int setAutoGain(boolean enabled) {
        NativeMethod.enableAgc(enabled);
        return 0;
    }

    public int setMute(boolean mute) {
        NativeMethod.noop(mute);
        return 0;
    }

    public int setVolume(int volume) {
        return NativeMethod.invokeWithArg(volume);
    }

    public int setGain(float gain) {
        return NativeMethod.setSoftBoost(gain);
    }

    public int configure(int minDelay, int maxDelay, int intervalMaxDelay) {
        return NativeMethod.setJitterDelay(minDelay, maxDelay, intervalMaxDelay);
    }

    public int flush() {
        NativeMethod.stopTestingAudio();
        return 0;
    }

    /**
     * When initialized, it calls stop and then clears the flag. A second call, or a call made
     * before init, does nothing and still returns 0.
     */
    public int releaseEngine() {
        if (initialized) {
            stop();
            initialized = false;
        }
        return 0;
    }

    public int getSampleRate() {
        return NativeMethod.startCaptureCallBack();
    }

    public int getChannelCount() {
        return NativeMethod.startRenderCallBack();
    }

    public int setNetworkSink(INetworkSink sink) {
        return NativeMethod.setNetworkSink(sink);
    }

    /**
     * Registers the object as the native capture callback target; setCallbackObject below does the
     * same for the render side.
     */
    public int setListener(Object listener) {
        return NativeMethod.setCaptureCallBackObject(listener);
    }

    public int setCallbackObject(Object callback) {
        return NativeMethod.setRenderCallBackObject(callback);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int setSpeechNotify(ISpeechNotify callback) {
        return NativeMethod.setSpeechNotify(callback);
    }

    public int getPosition() {
        return NativeMethod.stopCaptureCallBack();
    }

    public int getPlayTime() {
        return NativeMethod.getMicVolume();
    }

    public int getBufferLevel() {
        return NativeMethod.queryRunInfo();
    }

    public void setLoopback(boolean enabled) {
        NativeMethod.EnableLoopRender(enabled);
    }

    public EngRunInfoStat getRunInfo() {
        return NativeMethod.getRunInfoStat();
    }
}
