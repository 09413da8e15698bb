/*
 * Feeds decoded accompaniment and dub audio into the engine's audio-data callbacks, and reports
 * playback state and lyric progress to listeners. setSource opens two decoders on the same pair of
 * files, and play registers one shared callback for sources 1, 3 and 6 on the main looper, again
 * on each onRoomReady while running. The callback fills source 1 from musicDecoder and source 3
 * from dubDecoder, advancing a frame counter for each so that source 1 can trail source 3 by the
 * engine's capture-to-play delay. The mode, pause, loop and mix flags are set from the main thread
 * and read on each callback. setLoopCount(1) stops and unregisters the callback.
 */
package com.tencent.ilivesdk.musicservice;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicDubStateCallback;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.thread.ThreadCenter;

public class MusicDubService implements MusicServiceInterface, AVRoomManager.IAVRoomListener {
    public static final String TAG = "MusicDubService";
    // 本端播放 仅发送伴奏音乐
    public static final int MODE_ACCOMPANY = 1;
    // 本端播放 合声模式，播放伴奏音乐+节拍音
    public static final int MODE_DUB = 2;
    public static final int MODE_SILENCE = 0;// 仅发送本地录制的音频（静音模式

    /**
     * Sentinel for lastShift meaning no lyric time has been pushed since the last setSource, so
     * the next pushLrcTime call always pushes.
     */
    public static final long INVALID_TIMESTAMP = 6000000;

    public MusicDubAdapter adapter;
    public MusicDubStateCallback stateCallback;
    public int mode = MODE_ACCOMPANY;

    public boolean running = false;
    public boolean loop = false;
    public boolean musicMode = false;
    public boolean enableMixToSend = true;
    public float volume = 1.0f;//各通道总音量1.0f

    /**
     * Frames served to source 3 (curPlayFrame) and to source 1 (curSendFrame). Their difference is
     * what holds source 1 back by playDelayFrames.
     */
    public int curPlayFrame = 0;
    public int curSendFrame = 0;

    public boolean paused = false;
    public boolean loopback = false;
    /**
     * Engine delay in 20 ms frames: GetCapPlayDelayMs() / 20, so 100 ms gives 5 frames.
     */
    public int playDelayFrames = 0;

    /**
     * Two decoders on the same files, so sources 1 and 3 each read from their own position.
     */
    public MusicDecoderEx musicDecoder = new MusicDecoderEx();
    public MusicDecoderEx dubDecoder = new MusicDecoderEx();

    public boolean playing = false;
    /**
     * Last state sent to stateCallback, so repeated calls with an unchanged state don't notify
     * again.
     */
    public boolean lastNotifiedPlaying = false;
    /**
     * Registered for sources 1, 3 and 6, with the source id arriving in needLengthInByte. It
     * returns 1 on a null frame, silence mode, a missing headset without mixing, or an exception,
     * and 0 otherwise.
     */
    public OpenSdkAudioDataCallbackManager.CallbackWrapper audioCallback =
        new OpenSdkAudioDataCallbackManager.CallbackWrapper() {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrame audioframe, int needLengthInByte) {
                try {
                    // Each early exit that returns 1 also reports not playing before the frame is
                    // touched.
                    if (audioframe == null) {
                        LogUtils.getInstance().e(TAG, "AudioDataComplete.mAudioCallback.audioframe");
                        setPlayingState(false);
                        return 1;
                    }

                    if (getMode() == MODE_SILENCE) {
                        LogUtils.getInstance().e(TAG, "AudioDataComplete | SilenceMode");
                        setPlayingState(false);
                        return 1;
                    }

                    // Only sources 1 and 3 are filled, so source 6 and any other id return 0 with
                    // the frame unchanged.
                    if (needLengthInByte != 1 &&
                        needLengthInByte != 3) {
                        return 0;
                    }

                    // Returns 0 without filling the frame. Nothing here reports playing again
                    // after replay; play() and stop() do.
                    if (isPaused()) {
                        LogUtils.getInstance().e(TAG, "AudioDataComplete | isPause");
                        setPlayingState(false);
                        return 0;
                    }
                    if (needLengthInByte == 1) {
                        int intervals = getCurPlayFrame() - getCurSendFrame();
                        int rdelay = getPlayDelayFrames();
                        if (intervals < rdelay) {
                            // 20 ms of 16-bit silence, sampleRate * channels * 2 / 50 bytes: 48000
                            // Hz stereo gives 3840 bytes. Counters are not advanced, so this
                            // repeats until source 3 has served playDelayFrames more frames than
                            // source 1.
                            audioframe.dataLen = audioframe.sampleRate * audioframe.channelNum * 2 / 50;
                            audioframe.bits = 16;
                            audioframe.data = new byte[audioframe.dataLen];
                            LogUtils.getInstance().e(TAG, "AudioDataComplete | intervals=" + intervals + " rdelay=" + rdelay
                                + " mCurPlayFrame=" + getCurPlayFrame() + " mCurSendFrame=" + getCurSendFrame());
                            return 0;
                        }
                    }
                    MusicDecoderEx decoder;
                    if (needLengthInByte == 1) {
                        decoder = getMusicDecoder();
                    } else {
                        decoder = getDubDecoder();
                    }
                    // Starts from the original track's rate, channels and frame length. These fill
                    // the frame outside MODE_DUB.
                    int nNlen = (int) decoder.getSampleRate();
                    int iChanel = decoder.getChannels();
                    int nlen2 = decoder.getOrigFrameLen();
                    int nlen_back = nlen2;
                    int nNlen_back = nNlen;
                    int iChanel_back = iChanel;
                    // With dub info present, the dub track's own length, rate and channels are
                    // used for the back buffer. If reading them throws, both buffers fall back to
                    // the original format.
                    if (decoder.getDubInfo() != null) {
                        try {
                            nlen_back = decoder.getDubFrameLen();
                            nNlen_back = (int) decoder.getDubInfo().getSampleRate();
                            iChanel_back = decoder.getDubInfo().getChannels();
                        } catch (Exception e1) {
                            nNlen_back = nNlen;
                            nlen_back = nlen2;
                            iChanel_back = iChanel;
                        }
                    }

                    // Fresh buffers are allocated on every callback. readWithDub fills the
                    // original track into the first and the dub track into the second.
                    byte[] buf_ret_y = new byte[nlen2];
                    byte[] buf_ret_y_back = new byte[nlen_back];
                    int ret = decoder.readWithDub(buf_ret_y, buf_ret_y_back, nlen2, nlen_back);
                    // A read count matching neither frame length counts as the end of file or a
                    // short read.
                    if (ret != nlen2 && ret != nlen_back) {
                        if (isLoop()) {
                            // This source's counter is reset and the other is shifted by the same
                            // amount, keeping their gap. The other path loops on its own
                            // when its decoder hits the end.
                            decoder.seekTo(0);
                            // Example: source 1 ends with curPlayFrame 105 and curSendFrame 100,
                            // giving 5 and 0. Source 3 ending with curSendFrame 100 and
                            // curPlayFrame 105 gives curSendFrame -5 and curPlayFrame 0.
                            if (needLengthInByte == 1) {
                                setCurPlayFrame(getCurPlayFrame() - getCurSendFrame());
                                setCurSendFrame(0);
                            } else {
                                setCurSendFrame(getCurSendFrame() - getCurPlayFrame());
                                setCurPlayFrame(0);
                            }
                            int ret1 = decoder.readWithDub(buf_ret_y, buf_ret_y_back, nlen2, nlen_back);
                            if (ret1 != nlen2 && ret1 != nlen_back) {
                                LogUtils.getInstance().e(TAG, "AudioDataComplete | try to loop but failed");
                            }
                        } else {
                            LogUtils.getInstance().e(TAG, "AudioDataComplete | reach file end");
                            // Stop runs on the main looper, not on the audio thread. isRunning2
                            // keeps a later end-of-file or error task from stopping or notifying a
                            // second time once running is false.
                            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning2()) {
                                        // setLoopCount(1) sleeps 300 ms, so this blocks the main looper
                                        // for that long.
                                        MusicDubService.this.setLoopCount(1);
                                        getDubNotify().onEvent(0);
                                    }
                                }
                            });
                        }
                    }
                    // Counters advance even if the frame is then refused for a missing headset, so
                    // the gap between the sources keeps growing.
                    if (needLengthInByte == 1) {
                        setCurSendFrame(getCurSendFrame() + 1);
                        // 辨音模式下，只更新伴奏时间戳以及推节奏时间
                        if (isMusicMode()) {
                            // Keeps the low 32 bits of the timestamp as an unsigned value, which
                            // pushLrcTime relies on to detect wraparound.
                            setSendingAudioTs(audioframe.timeStamp & 0x00000000FFFFFFFFL);
                            pushLrcTime(decoder.getCurrentTime());
                        }
                    } else {
                        setCurPlayFrame(getCurPlayFrame() + 1);
                    }

                    // For source 1, the accompaniment is refused when music mode is off, mixing to
                    // send is disabled and no headset is reported.
                    if (needLengthInByte == 1
                        && !isMusicMode()
                        && !isMixEnabled()
                        && !AVRoomManager.getInstance().isHeadsetOn()) {
                        LogUtils.getInstance().e(TAG, "AudioDataComplete | " +
                            "don't wear with headphones, so accompay failed.");
                        setPlayingState(false);
                        return 1;
                    }
                    // MODE_DUB sends the dub buffer in its own format. MODE_ACCOMPANY and any
                    // other value send the original track.
                    if (getMode() == MODE_DUB) {
                        audioframe.sampleRate = nNlen_back;
                        audioframe.channelNum = iChanel_back;
                        audioframe.bits = 16;
                        audioframe.data = buf_ret_y_back;
                        audioframe.dataLen = nlen_back;
                    } else {
                        audioframe.sampleRate = nNlen;
                        audioframe.channelNum = iChanel;
                        audioframe.bits = 16;
                        audioframe.data = buf_ret_y;
                        audioframe.dataLen = nlen2;
                    }
                } catch (Exception e) {
                    // Any exception stops playback via the main looper with event -1, as at end of
                    // file but with a different code, and reports not playing right away.
                    LogUtils.getInstance().e(TAG, "AudioDataComplete.Exception.e=" + e);
                    AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            if (isRunning2()) {
                                MusicDubService.this.setLoopCount(1);
                                getDubNotify().onEvent(-1);
                            }
                        }
                    });
                    e.printStackTrace();
                    setPlayingState(false);
                    return 1;
                }

                return 0;
            }
        };

    public MusicDubNotify dubNotify = null;

    public long sendingAudioTs;

    /**
     * Lyric time and sending timestamp at the last push. pushLrcTime compares their changes since
     * then.
     */
    public long lastShift = INVALID_TIMESTAMP;
    public long prevSendingAudioTs = 0;

    public long lastPushTime = 0;

    /**
     * Re-registers the callback when a room becomes ready during playback, sending event 101 on
     * success. When not running it does nothing.
     */
    @Override
    public void onRoomReady() {
        LogUtils.getInstance().i(TAG, "roomEnter mIsRunning=" + running);
        if (running) {
            if (AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                playDelayFrames = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;
                LogUtils.getInstance().i(TAG, "roomEnter AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");
                int nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(1, audioCallback);
                LogUtils.getInstance().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(3, audioCallback);
                LogUtils.getInstance().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOPLAY nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(6, audioCallback);
                LogUtils.getInstance().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_VOICEDISPOSE nRet=" + nRet);
                getDubNotify().onEvent(101);
            } else {
                LogUtils.getInstance().e(TAG, "Start | AudioCtrl is null");
            }
        }
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The log adapter reads getAdapter() each time a log interface is needed, so setAdapter may be
     * called after init2.
     */
    @Override
    public void init2(Context context) {

        LogUtils.getInstance().setAdapter(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLogInterface() {
                return getAdapter().getLog();
            }
        });
    }

    private void onFilesOpened(String musicPath, String dubPath) {

    }

    /**
     * Resets counters, pause, mode and lyric-push state even when opening fails.
     */
    @Override
    public boolean setSource(String musicPath, String dubPath) {
        LogUtils.getInstance().i(TAG, "open musicFile=" + musicPath + " dubFile=" + dubPath);
        int ret = musicDecoder.open(musicPath, dubPath);
        int ret2 = dubDecoder.open(musicPath, dubPath);
        curPlayFrame = 0;
        curSendFrame = 0;
        paused = false;
        mode = MODE_ACCOMPANY;

        lastShift = INVALID_TIMESTAMP;
        sendingAudioTs = 0;
        prevSendingAudioTs = 0;

        lastPushTime = 0;

        // Both decoders must open with return code 0 for success.
        if (ret == 0 && ret2 == 0) {
            return true;
        }
        return false;
    }

    /**
     * Length and position come from dubDecoder alone, the decoder that serves source 3.
     */
    @Override
    public int getLength() {
        return (dubDecoder.getDuration());
    }

    @Override
    public int getTimestamp() {
        return (dubDecoder.getCurrentTime());
    }

    /**
     * running and the room listener are set right away, but registration runs later on the main
     * looper. The return value is true even when the audio control turns out to be missing. In
     * that case only the state callback reports not playing.
     */
    @Override
    public boolean play() {
        LogUtils.getInstance().i(TAG, "play ");
        running = true;
        AVRoomManager.getInstance().addRoomListener(this);
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    setPlayDelayFrames(AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20);
                    LogUtils.getInstance().i(TAG, "play AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");
                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(1, audioCallback);
                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(3, audioCallback);
                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(6, audioCallback);
                    // Reapplies the stored volume through setPitch, which sets source 3 only.
                    setPitch(getVolume());
                    setPlayingState(true);
                } else {
                    LogUtils.getInstance().e(TAG, "Start | AudioCtrl is null");
                    setPlayingState(false);
                }
            }
        });
        return true;
    }

    /**
     * The callback then returns 0 for each frame without filling it and keeps reporting not
     * playing.
     */
    @Override
    public void pause() {
        LogUtils.getInstance().i(TAG, "pause");
        paused = true;
        updatePlayingState(false);
    }

    /**
     * Despite its name, it resumes after pause: it clears paused and reports playing only while
     * running.
     */
    @Override
    public void stop() {
        LogUtils.getInstance().i(TAG, "replay");
        paused = false;
        if (running) {
            updatePlayingState(true);
        }
    }

    /**
     * A value of 1 stops playback. Any other value only turns looping off.
     */
    @Override
    public void setLoopCount(int stop) {
        LogUtils.getInstance().i(TAG, "stop flag=" + stop);
        if (stop == 1) {
            // running is cleared first, so posted end-of-file and error tasks that run after this
            // see it false and skip a second stop.
            running = false;
            AVRoomManager.getInstance().removeRoomListener(this);
            updatePlayingState(false);
            if (AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                int nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(1, audioCallback);
                LogUtils.getInstance().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(3, audioCallback);
                LogUtils.getInstance().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(6, audioCallback);
                LogUtils.getInstance().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
                try {
                    LogUtils.getInstance().e(TAG, "Stop |  Thread.sleep(300) ");
                    // Waits 300 ms after unregistering on the calling thread.
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtils.getInstance().e(TAG, "Stop |  Thread.sleep(300) Exception=" + e);
                    e.printStackTrace();
                }
            } else {
                LogUtils.getInstance().e(TAG, "Stop | AudioCtrl is null");
            }
        } else {
            loop = false;
        }

    }

    /**
     * 1 turns looping on. Any other value turns it off.
     */
    @Override
    public void setStartTime(int enableFlag) {
        LogUtils.getInstance().i(TAG, "enableLoop flag=" + enableFlag);
        loop = enableFlag == 1;
    }

    /**
     * 1 allows source 1 to send the accompaniment without a headset. Any other value requires one
     * unless music mode is on.
     */
    @Override
    public void setProgress(int enableFlag) {
        LogUtils.getInstance().i(TAG, "enableMix flag=" + enableFlag);
        enableMixToSend = enableFlag == 1;
        // Logs when headset state and the mix flag differ, that is, headset on with mixing off or
        // headset off with mixing on. The setting is applied either way.
        if (AVRoomManager.getInstance().isHeadsetOn() ^ enableMixToSend) {
            LogUtils.getInstance().e(TAG, " enableMix getIsWiredHeadsetOn=" + AVRoomManager.getInstance().isHeadsetOn() + "" +
                " mIsEnableMixToSend=" + enableMixToSend);
        }
    }

    /**
     * The flag is stored now and applied on the main looper.
     */
    @Override
    public void setEndTime(final int enableFlag) {
        LogUtils.getInstance().e(TAG, "enableLoopback flag:" + enableFlag);
        loopback = enableFlag == 1;
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                // Skipped when the AV context or audio control is missing.
                if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    // isLoopback() is read when the task runs, so two quick calls both apply the
                    // later value.
                    boolean result = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableLoopback(isLoopback()) == 0;
                    LogUtils.getInstance().e(TAG, "enableLoopback set result:" + result);
                } else {
                    LogUtils.getInstance().e(TAG, "enableLoopback | AudioCtrl is null");
                }
            }
        });
    }

    /**
     * Sets the volume of source 3 only and stores it in volume. Nothing is stored when the audio
     * control is missing.
     */
    @Override
    public void setPitch(float value) {
        if (AVContextModel.getInstance().getAVContext() != null
            && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            LogUtils.getInstance().i(TAG, "setVolume value=" + value);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(
                    3, value);
            volume = value;
            LogUtils.getInstance().i(TAG, "setVolume | AudioCtrl value" + value);
        } else {
            LogUtils.getInstance().e(TAG, "setVolume | AudioCtrl is null");
        }
    }

    @Override
    public float getVolume() {
        return (volume);
    }

    /**
     * Sets the volume of source 6 and does not change the stored volume.
     */
    @Override
    public void setSpeed(float value) {
        if (AVContextModel.getInstance().getAVContext() != null
            && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(
                    6, value);
            LogUtils.getInstance().i(TAG, "setMicrophoneVolume | AudioCtrl value" + value);
        } else {
            LogUtils.getInstance().e(TAG, "setVolume | AudioCtrl is null");
        }
    }

    /**
     * Applies one volume to sources 1 and 3 and stores it for play to reapply.
     */
    @Override
    public void setVolume(float value) {
        if (AVContextModel.getInstance().getAVContext() != null
            && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            LogUtils.getInstance().i(TAG, "setMusicDubVolume value=" + value);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(
                    1, value);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(
                    3, value);
            volume = value;
            LogUtils.getInstance().i(TAG, "setMusicDubVolume | AudioCtrl value" + value);
        } else {
            LogUtils.getInstance().e(TAG, "setMusicDubVolume | AudioCtrl is null");
        }
    }

    /**
     * Stores the mode, which the next callback reads: MODE_DUB selects the dub buffer,
     * MODE_SILENCE makes the callback return 1.
     */
    @Override
    public void seekTo(int mode) {
        LogUtils.getInstance().i(TAG, "switchMode flag=" + mode);
        this.mode = mode;
    }

    /**
     * Music mode enables timestamp capture and lyric pushes for source 1, and lifts the headset
     * requirement.
     */
    @Override
    public void setMute(boolean bMusicMode) {
        musicMode = bMusicMode;
        LogUtils.getInstance().i(TAG, "bMusicMode:" + musicMode);
    }

    @Override
    public void setNotify(MusicDubNotify notify) {
        this.dubNotify = notify;
    }

    @Override
    public void setStateCallback(MusicDubStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void setAdapter(MusicDubAdapter adapter) {
        this.adapter = adapter;
    }

    private MusicDubAdapter getAdapter() {
        return adapter;
    }

    private boolean isRunning2() {
        return running;
    }

    private MusicDubNotify getDubNotify() {
        return dubNotify;
    }

    private boolean isMusicMode() {
        return musicMode;
    }

    private long getSendingAudioTs() {
        return sendingAudioTs;
    }

    private boolean isMixEnabled() {
        return isMixToSendEnabled();
    }

    private boolean isLoopback() {
        return loopback;
    }

    private int getMode() {
        return mode;
    }

    private boolean isPaused() {
        return paused;
    }

    private int getCurPlayFrame() {
        return curPlayFrame;
    }

    private int getCurSendFrame() {
        return curSendFrame;
    }

    private int getPlayDelayFrames() {
        return playDelayFrames;
    }

    private boolean isMixToSendEnabled() {
        return enableMixToSend;
    }

    private MusicDecoderEx getMusicDecoder() {
        return musicDecoder;
    }

    private MusicDecoderEx getDubDecoder() {
        return dubDecoder;
    }

    private boolean isLoop() {
        return loop;
    }

    /**
     * playing always follows the newest state. stateCallback gets 0 for playing and 1 for stopped,
     * only on a change. lastNotifiedPlaying advances only when a callback is set.
     */
    private void updatePlayingState(boolean newState) {
        playing = newState;
        if (stateCallback != null && lastNotifiedPlaying != newState) {
            lastNotifiedPlaying = newState;
            if (newState) {
                stateCallback.onStateChanged(0);
            } else {
                stateCallback.onStateChanged(1);
            }
        }
    }

    private void setCurPlayFrame(int curPlayFrame) {
        this.curPlayFrame = curPlayFrame;
    }

    private void setSendingAudioTs(long ts) {
        this.sendingAudioTs = ts;
    }

    private void setPlayingState(boolean playing) {
        updatePlayingState(playing);
    }

    private void setCurSendFrame(int mCurSendFrame) {
        this.curSendFrame = mCurSendFrame;
    }

    private void setPlayDelayFrames(int playDelayFrames) {
        this.playDelayFrames = playDelayFrames;
    }

    private void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    // 偏差超过1s且距上次推送超过3s时推送
    public void pushLrcTime(int lrcTs) {
        // Called per source-1 frame in music mode with the decoder's current time.
        boolean push = false;
        if (lastShift == INVALID_TIMESTAMP) {
            push = true;
        } else {
            long delta = lrcTs - lastShift;
            long audioDelta;
            // 音频时间戳按32位回绕
            if (prevSendingAudioTs > (1L << 32) - 6000000
                && sendingAudioTs < 6000000) {
                // Adds 2^32 when the previous timestamp was near the top and the new one near
                // zero. With prev 4294967000 and current 704, audioDelta = 704 + 4294967296 -
                // 4294967000 = 1000.
                audioDelta = sendingAudioTs + (1L << 32) - prevSendingAudioTs;
            } else {
                audioDelta = sendingAudioTs - prevSendingAudioTs;
            }

            //1000ms兜底延时
            push = Math.abs(audioDelta - delta) >= 1000;
            //3s内不重复推送
            push &= (System.currentTimeMillis() - lastPushTime) > 3000;
        }

        // Example: lyric time moved 2000 while the audio timestamp moved 3100, a gap of 1100, so
        // it pushes if more than 3000 ms have passed.
        if (push) {
            if (dubNotify != null) {
                final long now = SystemClock.elapsedRealtime();
                final int nowShift = lrcTs;
                //在子线程中推送
                ThreadCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        final long t0 = SystemClock.elapsedRealtime();
                        try {
                            if (getDubNotify() != null) {
                                // lastPushTime is set when the task runs, not at decision time.
                                // The timestamp sent is also read then, so it may be newer than
                                // the one used to decide.
                                setLastPushTime(System.currentTimeMillis());
                                LogUtils.getInstance().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime ");
                                getDubNotify().onProgress(getSendingAudioTs(), nowShift);
                                LogUtils.getInstance().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime mSendingAudioTs="
                                        + getSendingAudioTs() + " nowShift=" + nowShift);
                            }
                        } catch (Exception e) {
                            LogUtils.getInstance().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime Exception=" + e);
                            e.printStackTrace();
                        }
                    }
                }, true, TAG);

            }
            // The reference point moves on every push decision, even when no notify is set and
            // nothing is sent.
            prevSendingAudioTs = sendingAudioTs;
            lastShift = lrcTs;
        }
    }
}
