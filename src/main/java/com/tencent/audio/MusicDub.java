/*
 * Implements IMusicDubBase by forwarding playback control to native MusicDub functions through
 * NativeMethodJNI. A Java MusicDecoder is created by the constructor and passed to the native
 * layer by init; open and play then drive native playback and report success when the native code
 * is 0. getTimestamp and getLength read that Java decoder directly instead of asking native code.
 * Several interface methods reach a native call that differs from their own name, and the call in
 * each body is what actually happens.
 */
package com.tencent.audio;

import com.tencent.audio.jni.NativeMethodJNI;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubStateCallback;

public class MusicDub implements IMusicDubBase {
    public static final String LOG_TAG = "MediaSdk|MusicDub";
    /**
     * The object passed to native code in init is the same one that getTimestamp and getLength
     * query, as long as this field is not reassigned.
     */
    public MusicDecoder decoder = null;

    public MusicDub() {
        decoder = new MusicDecoder();
        LogUtils.getInstance().i(LOG_TAG, "AppConfig.isPluginMode().false");
    }

    /**
     * Hands the decoder to the native layer. Exceptions are printed and this then returns false;
     * otherwise it returns true.
     */
    @Override
    public boolean init() {
        // Only Exception is caught, so an Error such as UnsatisfiedLinkError from native code
        // reaches the caller instead of producing false.
        try {
            LogUtils.getInstance().i(LOG_TAG, "MusicDubSetDecoder init");
            NativeMethodJNI.MusicDubSetDecoder(decoder);
            LogUtils.getInstance().i(LOG_TAG, "MusicDubSetDecoder init out");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void finalize() {

    }

    @Override
    public boolean open(String videoPath, String audioPath) {
        LogUtils.getInstance().i(LOG_TAG, "open");
        // A native result of 0 means success and any other code, which is logged with videoPath,
        // gives false; both paths are passed to native code in the order received.
        int erroCode = NativeMethodJNI.MusicDubOpen(videoPath, audioPath);
        LogUtils.getInstance().i(LOG_TAG, videoPath + "open error code:" + erroCode);
        return erroCode == 0 ? true : false;
    }

    @Override
    public boolean play() {
        LogUtils.getInstance().i(LOG_TAG, "play");
        // Same convention as open: true only when the native code is 0.
        int erroCode = NativeMethodJNI.MusicDubPlay();
        LogUtils.getInstance().i(LOG_TAG, "play error code:" + erroCode);
        return erroCode == 0 ? true : false;
    }

    @Override
    public void pause() {

    }

    /**
     * Not an interface override; mode goes unchanged to MusicDubStop, and because nothing is
     * returned, a failure is not visible here.
     */
    public void stop(int mode) {
        LogUtils.getInstance().i("MediaSdk|MusicDub", "stop music:" + mode + "in");
        NativeMethodJNI.MusicDubStop(mode);
        LogUtils.getInstance().i("MediaSdk|MusicDub", "stop out");
    }

    @Override
    public void resume() {

    }

    @Override
    public void seekTo(int msec) {
        // Passes msec to MusicDubSwitch rather than to a native seek, which matches the switchMode
        // log text.
        LogUtils.getInstance().i(LOG_TAG, "switchMode in");
        NativeMethodJNI.MusicDubSwitch(msec);
        LogUtils.getInstance().i(LOG_TAG, "switchMode out");
    }

    @Override
    public int getTimestamp() {
        // Reads the current time from the Java MusicDecoder, from whichever backend it opened, not
        // from native playback.
        return decoder.getCurrentTime();
    }

    @Override
    public int getLength() {
        LogUtils.getInstance().i(LOG_TAG, "getLength in");
        return decoder.getDuration();
    }

    @Override
    public void setLooping(boolean looping) {
        LogUtils.getInstance().i(LOG_TAG, "setKmusicMode");
    }

    @Override
    public void setVolumeFloat(float volume) {

    }

    @Override
    public void setEndOffset(int offset) {

    }

    @Override
    public void setVolume(int vocal) {
        // The int goes to MusicDubEnableMix rather than to a volume setter.
        LogUtils.getInstance().i(LOG_TAG, "enableMix", "native set flag:" + vocal);
        NativeMethodJNI.MusicDubEnableMix(vocal); // 左右声道(原伴唱切换);
    }

    @Override
    public void setTempo(int loop) {
        // Forwards loop unchanged to MusicDubEnableLoop.
        LogUtils.getInstance().i(LOG_TAG, "enableLoop in");
        NativeMethodJNI.MusicDubEnableLoop(loop);
        LogUtils.getInstance().i(LOG_TAG, "enableLoop out");
    }

    @Override
    public void setPitch(float volume) {
        // The float goes to MusicDubSetVolume; this is the only method here that reaches that
        // native call.
        LogUtils.getInstance().i(LOG_TAG, "setVolume in");
        NativeMethodJNI.MusicDubSetVolume(volume);
        LogUtils.getInstance().i(LOG_TAG, "setVolume out");
    }

    @Override
    public void setSpeed(float volume) {

    }

    @Override
    public void setStartOffset(int offset) {

    }

    @Override
    public void setNotify(IMusicDubNotify notify) {
        // Hands the notify object straight to native code; this class keeps no reference to it.
        LogUtils.getInstance().i(LOG_TAG, "setNotify");
        NativeMethodJNI.MusicDubSetNotify(notify);
    }

    @Override
    public void setStateCallback(MusicDubStateCallback callback) {

    }

}
