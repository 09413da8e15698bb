/*
 * Declares the audio engine's native entry points and loads the two shared libraries that
 * implement them. The static block runs when the class is first initialized, which is the first
 * call made through NativeMethod. Every method is static, final and native, so each call goes
 * straight into library code, and the JVM resolves each one against the loaded libraries.
 */
package com.tencent.audio.jni;

import com.tencent.audio.EngRunInfoStat;
import com.tencent.audio.INetworkSink;
import com.tencent.audio.ISpeechNotify;
import com.tencent.audio.MusicDecoder;
import com.tencent.interfaces.IMusicDubNotify;

public class NativeMethodJNI
{
    /**
     * Runs once during class initialization; if either library fails to load, the whole process
     * exits with status 1 instead of throwing, so no caller can catch the failure.
     */
    static
    {
        try
        {
            // TRAE_QT is loaded before AudioEngine; loadLibrary maps each name to the platform
            // library file, for example lib<name>.so on Linux-based systems.
            System.loadLibrary("TRAE_QT");
            System.loadLibrary("AudioEngine");
        }
        catch (UnsatisfiedLinkError error)
        {
            // The message names TRAE_QT whichever load failed; the appended error text identifies
            // the library that actually failed.
            System.err.println("native code library failed to load TRAE_QT.\n" + error);
            System.exit(1);
        }
    }

    public static final native int SetSoftBoost(float boost);

    public static final native void EnableVAD(boolean enable);

    public static final native int SetAudioFormat(int sampleRate, int channels, boolean enable);

    public static final native void UnInitEngine();

    public static final native void LoadModule();

    public static final native void EnableLog(boolean enable);

    public static final native int SetCodec(int codec, boolean enable);

    public static final native int SetSpeakMode(int mode);

    public static final native int GetSpeakerLevel();

    public static final native void EnableSpeaker(boolean enable);

    public static final native int HookAudioTrack();

    public static final native int HookOpensl();

    public static final native void EnableAGC(boolean enable);

    /**
     * JNI binds arguments by position, so this third parameter receives
     * NativeMethod.setJitterDelay's intervalMaxDelay despite the different name.
     */
    public static final native int SetJitterDelay(int minDelay, int maxDelay, int framesPerBuffer);

    /**
     * NativeMethod.receiveNetPacketDefault calls this with jitterPara fixed at 2, while
     * receiveNetPacket passes the caller's value.
     */
    public static final native int ReceiveNetPacket(byte[] data, int dataLen, long ssrc, long timestamp, short seqNum, int jitterPara);

    public static final native int SetAudioXML(int type, byte[] xml);

    public static final native int SetNetworkSink(INetworkSink sink);

    public static final native int SetBitRate(int bitrate, boolean enable);

    public static final native int SetMusicDub(int id, int flag, String cmd);

    public static final native int HookOpenslWithCode(byte[] codeStr);

    public static final native void ModeChange(int mode);

    public static final native void EnableAEC(boolean enable);

    /**
     * The MusicDub family is driven through a MusicDecoder and an IMusicDubNotify; of this family,
     * NativeMethod wraps only SetMusicDub.
     */
    public static final native int MusicDubEnableMix(int enable);

    public static final native int MusicDubSetDecoder(MusicDecoder decoder);

    public static final native void MusicDubEnableLoop(int loop);

    public static final native int SetSpeechNotify(ISpeechNotify notify);

    /**
     * Receives PCM pushed from Java, reached through recordPcm, recordPcmFrame and pushRecordData.
     */
    public static final native void java_rec(byte[] data, int length);

    public static final native void ForceAudioTrack();

    public static final native int HookOpenSlesDirect();

    public static final native int HookOpenSlesDirectWithCode(byte[] codeStr);

    /**
     * Generic dispatcher keyed by methodId; outParams is allocated by the caller, and NativeMethod
     * always passes a new four-element array.
     */
    public static final native int Invoke(int methodId, int param1, int param2, int[] outParams);

    public static final native int GetMicVolume();

    public static final native int SetRenderCallBackObject(Object callback);

    public static final native void MusicDubStop(int flag);

    public static final native int HookAudioTrackWithCode(byte[] codeStr);

    public static final native void EnableLoopRender(boolean enable);

    public static final native int ReceiveEOS(long ssrc, short seqNum);

    /**
     * Within NativeMethod it is called only from switchMode, with the trailing arguments fixed at
     * 1 and 3.
     */
    public static final native int SetAudioSource(int mode, int param1, int param2);

    public static final native int SetAnchorID(long anchorId);

    public static final native int StopRenderCallBack();

    public static final native void start_process(int value);

    public static final native void EnableNS(boolean enable);

    public static final native int MusicDubGetTimeStamp();

    public static final native int StartCaptureCallBack();

    public static final native int MusicDubSwitch(int index);

    public static final native int SetCaptureCallBackObject(Object callback);

    public static final native int java_render(byte[] buffer, int length, int param);

    public static final native int SetJitterSinkCallback(Object callback);

    public static final native int SetUserID(long userId);

    public static final native void EnableMic(boolean enable);

    public static final native int MusicDubOpen(String pcmFileName, String configFileName);

    public static final native int GetMicLevel();

    public static final native void InitEngine();

    public static final native void Start2();

    public static final native int ResetRunInfoStat();

    public static final native void Stop();

    public static final native void stop_process(int param1, int param2);

    /**
     * Takes a mode argument, unlike Start2; NativeMethod exposes them as startEngine and start
     * respectively.
     */
    public static final native void Start(int mode);

    public static final native void UnloadModule();

    public static final native int StartRenderCallBack();

    /**
     * Native code supplies the EngRunInfoStat instance, and NativeMethod.getRunInfoStat returns it
     * unchanged.
     */
    public static final native EngRunInfoStat GetRunInfoStat();

    public static final native int SetLiveMode();

    public static final native int MusicDubGetLength();

    public static final native void StopTestingAudio();

    public static final native void PlayTestingAudio(byte[] data, int length);

    public static final native void MusicDubSetVolume(float volume);

    public static final native int StopCaptureCallBack();

    public static final native void MusicDubSetNotify(IMusicDubNotify notify);

    public static final native int MusicDubPlay();
}
