/*
 * Static facade over NativeMethodJNI in which nearly every method forwards its arguments to one
 * native call, some logging the call name through LogUtils first. The only Java-side state is
 * currentMode and recorder. enableMic, updateRecorder and switchMode work together to create a
 * Java AudioRecorder when the mic is enabled in MODE_LIVE, and to release it when the mic is
 * disabled or the mode leaves MODE_LIVE. Several query methods go through the generic Invoke entry
 * with a fixed method id and a fresh four-int output array, and return only Invoke's int result.
 */
package com.tencent.audio.jni;

import com.tencent.audio.EngRunInfoStat;
import com.tencent.audio.INetworkSink;
import com.tencent.audio.ISpeechNotify;
import com.tencent.base.LogUtils;
import com.tencent.common.recorder.AudioRecorder;

public class NativeMethod
{
    public static final String TAG = "MediaSdk|NativeMethod";
    public static final String TRACE_TAG = "AVTrace|NativeMethod|QTNative" ;
    /**
     * Values stored in currentMode; of these, only MODE_LIVE changes Java-side behaviour, through
     * the check at the top of updateRecorder.
     */
    public static final int MODE_NORMAL = 0x0;
    public static final int MODE_RECORD = 0x1;
    public static final int MODE_LIVE = 0x2;
    /**
     * Java capture source; within this class it is assigned only by updateRecorder and switchMode,
     * and set back to null whenever they release it.
     */
    public static AudioRecorder recorder = null;
    public static final int STATE_IDLE = 0x0;
    public static final int STATE_RUNNING = 0x1;
    public static final int STATE_PAUSED = 0x2;
    /**
     * Starts as 1 (MODE_RECORD), so updateRecorder does nothing until currentMode is set to
     * MODE_LIVE, as switchMode does.
     */
    public static int currentMode = 1;

    public static String getTraceTag()
    {
        return TRACE_TAG ;
    }

    public static int setSpeechNotify(ISpeechNotify notify)
    {
        return NativeMethodJNI.SetSpeechNotify(notify);
    }

    public static int setAudioXml(String xml)
    {
        // getBytes encodes with the platform default charset, and a null xml throws
        // NullPointerException before the native call; the first argument is a fixed type id.
        return NativeMethodJNI.SetAudioXML(4001, xml.getBytes());
    }

    public static void EnableLoopRender(boolean vLoop)
    {
        LogUtils.getInstance().i(TAG, "EnableLoopRender");
        NativeMethodJNI.EnableLoopRender(vLoop);
    }

    /**
     * Hands one block of PCM captured by the Java recorder to the engine.
     */
    public static void recordPcm(byte[] data, int length)
    {
        NativeMethodJNI.java_rec(data, length);
    }

    public static int setSpeakMode(int mode)
    {
        return NativeMethodJNI.SetSpeakMode(mode);
    }

    public static void enableAgc(boolean enable)
    {
        NativeMethodJNI.EnableAGC(enable);
    }

    public static void modeChange(int mode)
    {
        NativeMethodJNI.ModeChange(mode);
    }

    public static void enableMic(boolean enable)
    {
        LogUtils.getInstance().i(TAG, "EnableMic");
        // The native mic is toggled before the Java recorder; outside MODE_LIVE, updateRecorder
        // returns at once, so only this native call takes effect.
        NativeMethodJNI.EnableMic(enable);
        updateRecorder(enable);
    }

    public static int setAudioParam(int param1, int param2)
    {
        // Scratch output array that is dropped after the call, so the caller sees only the int
        // status from invoke; 4002 is a fixed method id.
        int[] outParams = new int[4];
        return invoke(4002, param1, param2, outParams);
    }

    public static void forceAudioTrack()
    {
        NativeMethodJNI.ForceAudioTrack();
    }

    public static int setMusicDub(int id, int flag, String cmd)
    {
        LogUtils.getInstance().i(TAG, "SetMusicDub");
        return NativeMethodJNI.SetMusicDub(id, flag, cmd);
    }

    public static void startEngine(int mode)
    {
        NativeMethodJNI.Start(mode);
    }

    public static void enableNs(boolean enable)
    {
        NativeMethodJNI.EnableNS(enable);
    }

    public static void startProcess(int value)
    {
        NativeMethodJNI.start_process(value);
    }

    public static void stopProcess(int param1, int param2)
    {
        NativeMethodJNI.stop_process(param1, param2);
    }

    public static void updateRecorder(boolean enable)
    {
        if (MODE_LIVE != currentMode) {
            return;
        }

        try {
            // Enabling always replaces any existing recorder, pausing and stopping the old one
            // before a new one starts, so a second enable never leaves two recorders running.
            if (enable) {
                if (recorder != null) {
                    recorder.pause();
                    recorder.stop();
                    recorder = null;
                }
                recorder = new AudioRecorder();
                recorder.start();
            } else if (recorder != null) {
                recorder.pause();
                recorder.stop();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().i(TAG, "updateRecorder failed: " + e);
            recorder = null;
        }
    }

    public static int hookOpensl()
    {
        return NativeMethodJNI.HookOpensl();
    }

    public static int hookAudioTrack()
    {
        return NativeMethodJNI.HookAudioTrack();
    }

    public static void playTestingAudio(byte[] data, int length)
    {
        NativeMethodJNI.PlayTestingAudio(data, length);
    }

    public static void recordPcmFrame(byte[] data, int length)
    {
        // Same native entry as recordPcm and pushRecordData; the three wrappers differ only in
        // name.
        NativeMethodJNI.java_rec(data, length);
    }

    public static void pushRecordData(byte[] data, int length)
    {
        NativeMethodJNI.java_rec(data, length);
    }

    public static int getMicLevel()
    {
        return NativeMethodJNI.GetMicLevel();
    }

    public static int getMicVolume()
    {
        return NativeMethodJNI.GetMicVolume();
    }

    public static int getSpeakerLevel()
    {
        return NativeMethodJNI.GetSpeakerLevel();
    }

    public static int hookOpenslDirect()
    {
        return NativeMethodJNI.HookOpenSlesDirect();
    }

    public static int hookOpenSlesDirectWithCode(byte[] codeStr)
    {
        return NativeMethodJNI.HookOpenSlesDirectWithCode(codeStr);
    }

    public static int receiveEos(long ssrc, short seqNum)
    {
        return NativeMethodJNI.ReceiveEOS(ssrc, seqNum);
    }

    public static int setUserId(long userId)
    {
        LogUtils.getInstance().i(TAG, "SetUserID");
        return NativeMethodJNI.SetUserID(userId);
    }

    public static void enableLog(boolean enable)
    {
        NativeMethodJNI.EnableLog(enable);
    }

    public static int invokeWithArg(int param)
    {
        int[] outParams = new int[4];
        // Fixed method id 3000 with the caller's value as the first parameter and 0 as the second;
        // the output array is discarded.
        return NativeMethodJNI.Invoke(3000, param, 0, outParams);
    }

    public static EngRunInfoStat getRunInfoStat()
    {
        return NativeMethodJNI.GetRunInfoStat();
    }

    public static int receiveNetPacket(byte[] data, int dataLen, long ssrc, long timestamp, short seqNum, int jitterPara) {
        return NativeMethodJNI.ReceiveNetPacket(data, dataLen, ssrc, timestamp, seqNum, jitterPara);
    }

    public static int renderPcm(byte[] buffer, int length, int param)
    {
        return NativeMethodJNI.java_render(buffer, length, param);
    }

    public static int hookOpenslWithCode(byte[] codeStr)
    {
        return NativeMethodJNI.HookOpenslWithCode(codeStr);
    }

    public static int switchMode(int mode)
    {
        try {
            // Example: switching from 1 to 2 makes enableMic(false) skip the recorder, because the
            // mode is still 1, then sets the mode to 2, and enableMic(true) starts a new recorder.
            // Switching from 2 to 0 makes enableMic(false) stop the live recorder first, and
            // enableMic(true) then leaves it off.
            if (currentMode != mode) {
                // Disabling while currentMode still holds the old value lets updateRecorder tear
                // down a live-mode recorder before the mode changes.
                enableMic(false);

                currentMode = mode;
                // Outside live mode the Java-side recorder is released
                if (MODE_LIVE != mode && recorder != null) {
                    recorder.pause();
                    recorder.stop();
                    recorder = null;
                }
                // The two trailing arguments are fixed, and the native result becomes switchMode's
                // return value.
                int ret = NativeMethodJNI.SetAudioSource(mode, 1, 3);
                // Re-enabling after currentMode is updated lets updateRecorder start a fresh
                // AudioRecorder only when the new mode is MODE_LIVE.
                enableMic(true);
                return ret;
            }
        }catch (Exception e) {

        }
        // Returned when the mode is unchanged or when an exception interrupted the switch.
        return 0;
    }

    public static int setJitterDelay(int minDelay, int maxDelay, int intervalMaxDelay)
    {
        LogUtils.getInstance().i(TAG, "SetJitterDelay");
        return NativeMethodJNI.SetJitterDelay(minDelay , maxDelay, intervalMaxDelay);
    }

    public static int setCodec(int codec, boolean enable)
    {
        LogUtils.getInstance().i(TAG, "SetCodec");
        return NativeMethodJNI.SetCodec(codec, enable);
    }

    public static int setRenderCallBackObject(Object callback)
    {
        LogUtils.getInstance().i(TAG, "SetRenderCallBackObject");
        return NativeMethodJNI.SetRenderCallBackObject(callback);
    }

    public static int setCaptureCallBackObject(Object callback)
    {
        LogUtils.getInstance().i(TAG, "SetCaptureCallBackObject");
        return NativeMethodJNI.SetCaptureCallBackObject(callback);
    }

    public static int setNetworkSink(INetworkSink sink)
    {
        return NativeMethodJNI.SetNetworkSink(sink);
    }

    public static void enableSpeaker(boolean enable)
    {
        LogUtils.getInstance().i(TAG, "EnableSpeaker");
        NativeMethodJNI.EnableSpeaker(enable);
    }

    public static int hookAudioTrackWithCode(byte[] codeStr)
    {
        return NativeMethodJNI.HookAudioTrackWithCode(codeStr);
    }

    public static int receiveNetPacketDefault(byte[] data, int dataLen, long ssrc, long timestamp, short seqNum)
    {
        // Same native entry as receiveNetPacket, with the jitter parameter fixed at 2.
        return NativeMethodJNI.ReceiveNetPacket(data, dataLen, ssrc, timestamp, seqNum, 2);
    }

    public static int queryEngineFlags()
    {
        int[] outParams = new int[4];
        // Fixed method id 3005 with both parameters 0; only Invoke's return value reaches the
        // caller.
        return NativeMethodJNI.Invoke(3005, 0, 0, outParams);
    }

    public static int setJitterSinkCallback(Object callback)
    {
        LogUtils.getInstance().i(TAG, "SetJitterSinkCallback");
        return NativeMethodJNI.SetJitterSinkCallback(callback);
    }

    /**
     * Empty body; the argument is ignored.
     */
    public static void noop(boolean enable)
    {
    }

    public static int setAnchorId(long anchorId)
    {
        // The native return value is ignored, and this method always reports 0.
        NativeMethodJNI.SetAnchorID(anchorId);
        return 0;
    }

    public static int setBitrate(int bitrate, boolean enable)
    {
        LogUtils.getInstance().i(TAG, "SetBitrate");
        return NativeMethodJNI.SetBitRate(bitrate, enable);
    }

    public static int invoke(int methodId, int param1, int param2, int[] outParams)
    {
        return NativeMethodJNI.Invoke(methodId, param1, param2, outParams);
    }

    public static int setSoftBoost(float boost)
    {
        return NativeMethodJNI.SetSoftBoost(boost);
    }

    public static int setAudioFormat(int sampleRate, int channels, boolean enable)
    {
        LogUtils.getInstance().i(TAG, "SetAudioFormat");
        return NativeMethodJNI.SetAudioFormat(sampleRate, channels, enable);
    }

    public static void enableVad(boolean enable)
    {
        NativeMethodJNI.EnableVAD(enable);
    }

    public static void initEngine()
    {
        LogUtils.getInstance().i(TAG, "InitEngine");
        NativeMethodJNI.InitEngine();
    }

    public static void loadModule()
    {
        LogUtils.getInstance().i(TAG, "LoadModule");
        NativeMethodJNI.LoadModule();
    }

    public static int resetRunInfoStat()
    {
        return NativeMethodJNI.ResetRunInfoStat();
    }

    public static int setLiveMode()
    {
        LogUtils.getInstance().i(TAG, "SetLiveMode");
        return NativeMethodJNI.SetLiveMode();
    }

    /**
     * Unlike startEngine, this passes no mode and calls the separate Start2 entry.
     */
    public static void start()
    {
        LogUtils.getInstance().i(TAG, "Start");
        NativeMethodJNI.Start2();
    }

    public static int startCaptureCallBack()
    {
        LogUtils.getInstance().i(TAG, "StartCaptureCallBack");
        return NativeMethodJNI.StartCaptureCallBack();
    }

    public static int startRenderCallBack()
    {
        LogUtils.getInstance().i(TAG, "StartRenderCallBack");
        return NativeMethodJNI.StartRenderCallBack();
    }

    public static void stop()
    {
        NativeMethodJNI.Stop();
    }

    public static int stopCaptureCallBack()
    {
        LogUtils.getInstance().i(TAG, "StopCaptureCallBack");
        return NativeMethodJNI.StopCaptureCallBack();
    }

    public static int queryRunState()
    {
        int[] outParams = new int[4];
        // Fixed method id 3004 with zero parameters; the output array is discarded.
        return NativeMethodJNI.Invoke(3004, 0, 0, outParams);
    }

    public static int queryRunInfo()
    {
        int[] outParams = new int[4];
        // Fixed method id 3001 with zero parameters; the output array is discarded.
        return NativeMethodJNI.Invoke(3001, 0, 0, outParams);
    }

    public static int stopRenderCallBack()
    {
        LogUtils.getInstance().i(TAG, "StopRenderCallBack");
        return NativeMethodJNI.StopRenderCallBack();
    }

    public static void stopTestingAudio()
    {
        NativeMethodJNI.StopTestingAudio();
    }

    public static void unInitEngine()
    {
        LogUtils.getInstance().i(TAG, "UnInitEngine");
        NativeMethodJNI.UnInitEngine();
    }

    public static void unloadModule()
    {
        LogUtils.getInstance().i(TAG, "UnloadModule");
        NativeMethodJNI.UnloadModule();
    }

    public static int getCurrentMode() {
        // Reflects the last value set by switchMode or written directly to the public field.
        return currentMode;
    }
}
