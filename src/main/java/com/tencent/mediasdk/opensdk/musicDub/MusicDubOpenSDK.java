/*
 * Plays an accompaniment and a dub track into an AV audio session by serving 20 ms PCM frames from
 * one callback registered for the send-mix, play-mix and voice-processing sources. play()
 * registers the callback on the main looper, onRoomReady() registers it again once a room is
 * ready, and setVolume(1) unregisters it and stops. The callback reads the send side from
 * musicDecoder and the play side from dubDecoder, and keeps frame counters so the send side trails
 * playback by the measured capture-to-play delay. In music mode each send frame also feeds
 * pushLrcTime, which posts lyric-time updates to the notify listener when send timestamps and
 * decoder time drift apart.
 */
package com.tencent.mediasdk.opensdk.musicDub;

import android.os.SystemClock;

import com.tencent.audio.MusicDecoderEx;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.thread.ThreadCenter;

public class MusicDubOpenSDK implements IMusicDubBase, AVRoomManager.IAVRoomListener
{
    public static final String TAG = "MediaPESdk|MusicDubOpenSDK";

    /**
     * Values for mode, set through seekTo(int); the audio callback treats any value other than
     * MODE_SILENCE and MODE_MIXED as MODE_ACCOMPANY.
     */
    public static final int MODE_SILENCE = 0;
    public static final int MODE_ACCOMPANY = 1;
    public static final int MODE_MIXED = 2;
    /**
     * Set by play() and cleared by setVolume(1); the tasks posted on end of file or error check
     * it, so a stop that has already happened is not repeated and onProgress is not sent after
     * stopping.
     */
    public boolean isRunning = false;
    public boolean isLoop = false;
    public boolean isMusicMode = false;
    public boolean isMixToSend = true;
    public int mode = MODE_ACCOMPANY;
    public float volume = 1.0f;

    /**
     * curPlayFrame counts frames served to the play mix and curSendFrame those served to the send
     * mix; the send side waits while their difference is below playDelayFrames, and open() resets
     * both.
     */
    public int curPlayFrame = 0;
    public int curSendFrame = 0;
    public boolean isPaused = false;
    public boolean reserved1 = false;
    /**
     * Capture-to-play delay in 20 ms frames, e.g. a reported 200 ms gives 10; it is read in play()
     * and onRoomReady().
     */
    public int playDelayFrames = 0;

    // 这里的帧步长是20毫秒
    public MusicDecoderEx musicDecoder = new MusicDecoderEx();
    /**
     * Both decoders are opened on the same pair of files, so the send side (musicDecoder) and the
     * play side (dubDecoder) keep separate read positions.
     */
    public MusicDecoderEx dubDecoder = new MusicDecoderEx();
    /**
     * Last state passed to updatePlayingState; notifiedPlaying holds the last state actually
     * reported to stateCallback.
     */
    public boolean playing = false;

    public boolean notifiedPlaying = false;
    public MusicDubStateCallback stateCallback;
    /**
     * One callback serves all three registered sources. It returns 1 on a null frame, in silence
     * mode, on an exception or in the missing-headset case, and 0 otherwise. Voice-processing
     * frames pass the first two checks and are returned untouched.
     */
    public OpenSdkAudioDataCallbackManager.CallbackWrapper audioCallback = new OpenSdkAudioDataCallbackManager.CallbackWrapper() {

        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int nSourceType)
        {
            try {
                if (audioFrame == null) {
                    LogUtils.getInstance().verbose(TAG, "AudioDataComplete.mAudioCallback.audioframe");
                    updatePlayingState(false);
                    return 1;
                }
                // In silence mode nothing is written into the frame and playing is reported as
                // stopped.
                if (mode == MODE_SILENCE)
                {
                    LogUtils.getInstance().verbose(TAG, "AudioDataComplete | SilenceMode");
                    updatePlayingState(false);
                    return 1;
                }

                if (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND || nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY)
                {
                    // While paused the frame is returned unchanged and neither the decoder nor a
                    // counter advances, so send and play stay aligned for resume().
                    if (isPaused)
                    {
                        LogUtils.getInstance().verbose(TAG, "AudioDataComplete | isPause");
                        updatePlayingState(false);
                        return  0;
                    }

                    if (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND)
                    {
                        // Holds the send side back until the play side is playDelayFrames ahead.
                        // With playDelayFrames 10 and both counters at 0, send callbacks emit
                        // silence until ten play callbacks have run.
                        int intervals = curPlayFrame - curSendFrame;
                        int rdelay = playDelayFrames;
                        if (intervals < rdelay)
                        {
                            // 填充一帧静音，保证时间戳对齐
                            audioFrame.dataLen = audioFrame.sampleRate * audioFrame.channelNum *  2 / 50;
                            audioFrame.bits = 16;
                            audioFrame.data = new byte[audioFrame.dataLen];

                            LogUtils.getInstance().verbose(TAG, "AudioDataComplete | intervals=" + intervals + " rdelay=" + rdelay +
                                    " mCurPlayFrame=" + curPlayFrame + " mCurSendFrame=" + curSendFrame);
                            return 0;
                        }
                    }

                    MusicDecoderEx decoder = (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND ? musicDecoder : dubDecoder);

                    int orig_rate = (int)decoder.getSampleRate();
                    int orig_channel = decoder.getChannels();

                    int orig_framespan = decoder.getOrigFrameLen();
                    int dub_framespan = orig_framespan;
                    int dub_rate = orig_rate;
                    int dub_channel = orig_channel;
                    // The dub buffer shape defaults to the original track's and falls back to it
                    // if reading the dub info throws.
                    if (decoder.getDubInfo() != null) {
                        try {
                            dub_framespan = decoder.getDubFrameLen();
                            dub_rate = (int) decoder.getDubInfo().getSampleRate();
                            dub_channel = decoder.getDubInfo().getChannels();
                        } catch (Exception e) {
                            dub_framespan = orig_framespan;
                            dub_rate = orig_rate;
                            dub_channel = orig_channel;
                        }
                    }
                    byte[] origbuf = new byte[orig_framespan];
                    byte[] dubbuf = new byte[dub_framespan];

                    // One read fills both buffers; a length that matches neither buffer is taken
                    // as end of file.
                    int readlen = decoder.read(origbuf, dubbuf, origbuf.length, dubbuf.length);
                    if (readlen != origbuf.length && readlen != dubbuf.length)
                    {
                        if(isLoop)
                        {
                            // The counter for this source is reset and the other counter is
                            // shifted by the same amount, so their difference is kept. The other
                            // decoder wraps on its own callback.
                            decoder.seekTo(0);
                            // For example, if the send side wraps with play at 510 and send at
                            // 500, play becomes 10 and send 0, so the gap of 10 is kept.
                            if (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND)
                            {
                                curPlayFrame -= curSendFrame;
                                curSendFrame = 0;
                            }
                            else
                            {
                                curSendFrame -= curPlayFrame;
                                curPlayFrame = 0;
                            }
                            readlen = decoder.read(origbuf, dubbuf, origbuf.length, dubbuf.length);
                            if (readlen != origbuf.length && readlen != dubbuf.length)
                            {
                                LogUtils.getInstance().verbose(TAG, "AudioDataComplete | try to loop but failed");
                            }
                        }
                        else
                        {
                            LogUtils.getInstance().verbose(TAG, "AudioDataComplete | reach file end");

                            // Without looping, the stop and onProgress(0) are posted to the main
                            // looper, while this frame is still served from the short read and the
                            // counters still advance.
                            AVUILoopProxy.postTaskToMainLooper(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (isRunning)
                                    {
                                        setVolume(1);
                                        notify.onProgress(0);
                                    }
                                }
                            });
                        }
                    }

                    if (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND)
                    {
                        curSendFrame++;

                        if(isMusicMode) {
                            // The frame timestamp is masked to an unsigned 32-bit value, which
                            // pushLrcTime compares across wraparound.
                            sendingAudioTs = audioFrame.timeStamp & 0xffffffffL;
                            // 推送lrc时间戳
                            pushLrcTime(decoder.getCurrentTime());
                        }
                    }
                    else
                    {
                        curPlayFrame++;
                    }

                    // This check runs after the read and the counter update, so the send decoder
                    // keeps advancing even when the frame is refused because music mode is off,
                    // mix-to-send is disabled and no headset is on.
                    if (nSourceType == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND
                            && (!isMusicMode && !isMixToSendEnabled() && !AVRoomManager.getInstance().isHeadsetOn())) {
                        LogUtils.getInstance().verbose(TAG, "AudioDataComplete | don't wear with headphones, so accompay failed.");
                        updatePlayingState(false);
                        return 1;
                    }

                    // Both sides follow the same rule: MODE_MIXED serves the dub buffer in the dub
                    // format, and any other mode serves the original buffer.
                    if (mode == MODE_MIXED)
                    {
                        // 返回配音数据
                        audioFrame.sampleRate = dub_rate;
                        audioFrame.channelNum = dub_channel;
                        audioFrame.bits = 16;
                        audioFrame.data = dubbuf;
                        audioFrame.dataLen = dub_framespan;
                    }
                    else
                    {
                        // 返回伴奏
                        audioFrame.sampleRate = orig_rate;
                        audioFrame.channelNum = orig_channel;
                        audioFrame.bits = 16;
                        audioFrame.data = origbuf;
                        audioFrame.dataLen = orig_framespan;
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception stops playback through the main looper with onProgress(-1) and
                // reports stopped.
                LogUtils.getInstance().verbose(TAG, "AudioDataComplete.Exception.e=" + e);

                AVUILoopProxy.postTaskToMainLooper(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isRunning)
                        {
                            setVolume(1);
                            notify.onProgress(-1);
                        }
                    }
                });

                e.printStackTrace();
                updatePlayingState(false);
                return 1;
            }

            return 0;
        }
    };

    @Override
	public boolean init() {
		return true;
	}
	
    @Override
	public void setNotify(IMusicDubNotify mtn) {
		notify = mtn;
	}

    @Override
    public void setStateCallback(MusicDubStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
	public void setSpeed(float tempo){
		if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)){
            LogUtils.getInstance().info(TAG, "setMusicDubVolume value=" + tempo);

            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, tempo);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, tempo);
            volume = tempo;

            LogUtils.getInstance().info(TAG, "setMusicDubVolume | AudioCtrl value" + tempo);
        }
        else{
            LogUtils.getInstance().verbose(TAG, "setMusicDubVolume | AudioCtrl is null");
        }
	}
	
    @Override
	public void setPitch(float pitch){
		if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)){
			LogUtils.getInstance().info(TAG, "setVolume value="+pitch);
			AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, pitch);
			volume = pitch;

            LogUtils.getInstance().info(TAG, "setVolume | AudioCtrl value" + pitch);
		}else{
            LogUtils.getInstance().verbose(TAG, "setVolume | AudioCtrl is null");
		}
	}
	
    @Override
	public void setVolume(final int i) {
        LogUtils.getInstance().info(TAG, "stop flag=" + i);
        if (i == 1) {
            isRunning = false;
            AVRoomManager.getInstance().removeRoomListener(this);
            SystemDictionary.getInstance().setInt("accompany", 0);
            updatePlayingState(false);
            if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)) {
                int nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);
                LogUtils.getInstance().info(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet" + "=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);
                LogUtils.getInstance().info(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet" + "=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
                LogUtils.getInstance().info(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet" + "=" + nRet);

                try {
                    LogUtils.getInstance().verbose(TAG, "Stop | " + " Thread.sleep(300) ");
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtils.getInstance().verbose(TAG, "Stop | " + " Thread.sleep(300) " + "Exception=" + e);
                    e.printStackTrace();
                }
            } else {
                LogUtils.getInstance().verbose(TAG, "Stop | AudioCtrl is null");
            }
        } else {
            isLoop = false;
        }
    }

    @Override
	public void setEndOffset(int offset){
        LogUtils.getInstance().verbose(TAG, "enableLoopback flag:" + offset);
	}

    @Override
    public void setStartOffset(int offset) {
        LogUtils.getInstance().info(TAG, "enableLoop flag=" + offset);
        isLoop = offset == 1 ? true : false;
    }

    @Override
	public void setTempo(int tempo){
        LogUtils.getInstance().info(TAG, "enableMix flag=" + tempo);
        isMixToSend = tempo == 1 ? true : false;
        if (AVRoomManager.getInstance().isHeadsetOn() ^ isMixToSend) {
            LogUtils.getInstance().verbose(TAG, " enableMix getIsWiredHeadsetOn=" + AVRoomManager.getInstance().isHeadsetOn() + " mIsEnableMixToSend=" + isMixToSend);
        }
	}

    @Override
	public int getTimestamp(){
		return dubDecoder.getCurrentTime();
	}

    @Override
	public void seekTo(int i){
        LogUtils.getInstance().info(TAG, "switchMode flag=" + i);
		mode = i;
	}
    @Override
	public int getLength(){
		return dubDecoder.getDuration();
	}
	
    @Override
	public void setVolumeFloat(float volume) {
		if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)){
			AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, volume);

            LogUtils.getInstance().info(TAG, "setMicrophoneVolume | AudioCtrl value" + volume);
		}else{
            LogUtils.getInstance().verbose(TAG, "setVolume | AudioCtrl is null");
		}
	}

    
	
    @Override
	public void pause(){
        LogUtils.getInstance().info(TAG, "pause");

        isPaused = true;
        updatePlayingState(false);
	}

	
	private boolean isMixToSendEnabled() {
		return isMixToSend;
	}
	
	
	
    @Override
	public void setLooping(boolean status) {
		isMusicMode = status;
		LogUtils.getInstance().info(TAG, "bMusicMode:" + isMusicMode);
	}
	
    @Override
	public void resume(){
        LogUtils.getInstance().info(TAG, "replay");
		
		isPaused = false;
	}
	
    @Override
	public boolean play() {
        LogUtils.getInstance().info(TAG, "play ");
		
		isRunning = true;
		AVRoomManager.getInstance().addRoomListener(this);
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {

			@Override
			public void run() {
				if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)){
					playDelayFrames = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;
                    LogUtils.getInstance().info(TAG, "play " + "AUDIO_DATA_SOURCE_MIXTOSEND " + " mAudioCallback");

					OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);
					OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);
					OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
					setPitch(volume);

                    updatePlayingState(true);
                }
                else{
                    LogUtils.getInstance().verbose(TAG, "Start | AudioCtrl is null");
                    updatePlayingState(false);
				}
			}
			
		});
		return true;
	}
	
	/**
	 * Sentinel for lastShift meaning no push yet; it is also the wraparound margin, since
	 * 4288967296 equals 0x100000000 minus 6000000.
	 */
	public static final long NO_SHIFT = 6000000;
	public long lastShift = NO_SHIFT;
	public long sendingAudioTs = 0;
	public long lastSendTs = 0;
	public long lastNotifyTime = 0;
	/**
	 * Runs on each send frame in music mode. The first call always notifies. Later calls notify
	 * only when the send timestamp delta and the decoder time delta differ by at least 1000 and
	 * more than 3000 ms have passed since the last notification. The baseline lastSendTs and
	 * lastShift moves only when a notification is due.
	 */
	public void pushLrcTime(final int nowShift) {

		//最短通知间隔3s
		int delta = 3000;
		int sleep = 0;

		///判断播放与发送的时间戳差值是否一致
		if (lastShift == NO_SHIFT)
		{
			sleep = 1;
		}
		else
		{
			long shiftDelta = nowShift - lastShift;
			long sendDelta;

			//时间戳反转的处理。
			if ((lastSendTs > 4288967296L) && (sendingAudioTs < NO_SHIFT))
			{
				sendDelta = (sendingAudioTs + 0x100000000L - lastSendTs);
			}
			else
			{
				sendDelta = (sendingAudioTs - lastSendTs);
			}

			// For example, decoder time moving 2000 while the send timestamp moves 2040 gives a
			// difference of 40, so no notification is sent.
			if ((Math.abs(sendDelta - shiftDelta) < 1000) || (System.currentTimeMillis() -lastNotifyTime <= delta)) {
				sleep = 0;
			}
			else
			{
				sleep = 1;
			}
		}

		if (sleep == 1)
		{
			if (notify != null)
			{
				final long start = SystemClock.elapsedRealtime();
				// The listener is called on a background task, and lastNotifyTime is set there, so
				// the 3000 ms gap counts from when the task runs.
				ThreadCenter.postTask(new Runnable() {

					@Override
					public void run() {
						long now = SystemClock.elapsedRealtime();
						try {
							if (notify != null) {
								lastNotifyTime = System.currentTimeMillis();

                                LogUtils.getInstance().verbose(TAG, "mMusicDubNotify onPushMusicDubLrcTime ");
								notify.onTimeUpdate(sendingAudioTs, nowShift);
                                LogUtils.getInstance().verbose(TAG, "mMusicDubNotify onPushMusicDubLrcTime mSendingAudioTs=" + sendingAudioTs + " nowShift=" +nowShift);
							}
						} catch (Exception e) {
                            LogUtils.getInstance().verbose(TAG, "mMusicDubNotify onPushMusicDubLrcTime Exception=" + e);
							e.printStackTrace();
						}
					}

				}, true, MusicDubOpenSDK.class.getSimpleName());
			}
			// The baseline is updated even when notify is null, so the next comparison starts from
			// this point.
			lastSendTs = sendingAudioTs;
			lastShift = nowShift;
		}
	}

	public IMusicDubNotify notify = null;

    @Override
	public boolean open(String musicPath, String dubPath) {
        LogUtils.getInstance().info(TAG, "open musicFile=" + musicPath + " dubFile=" + dubPath);
		boolean bRet = false;
		int ret1 = musicDecoder.open(musicPath, dubPath);
		int ret2 = dubDecoder.open(musicPath, dubPath);
		SystemDictionary.getInstance().setInt("accompany", 1);
		
		curPlayFrame = 0;
		curSendFrame = 0;
		isPaused = false;
		mode = MODE_ACCOMPANY;

		lastShift = NO_SHIFT;
		sendingAudioTs = 0;
		lastSendTs = 0;
		lastNotifyTime = 0;

		
		if (ret1 == 0 && ret2 == 0) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Always stores the state but calls stateCallback only on a change. The last reported state is
	 * tracked only while a callback is set, and because it starts false, the first report fires
	 * only for playing.
	 */
	private void updatePlayingState(boolean playingState) {
        this.playing = playingState;
        if (stateCallback != null) {
            if (notifiedPlaying != playingState) {
                notifiedPlaying = playingState;
                if(notifiedPlaying) { //playing
                    stateCallback.onStateChanged(MusicDubStateCallback.STATE_PLAYING);
                } else { //stop
                    stateCallback.onStateChanged(MusicDubStateCallback.STATE_STOPPED);
                }
            }
        }
    }

    @Override
    public void onRoomReady() {
        LogUtils.getInstance().info(TAG, "roomEnter mIsRunning=" + isRunning);
        if (isRunning) {
            if (AVContextModel.getInstance().getAVContext() != null && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)) {
                playDelayFrames = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;

                LogUtils.getInstance().info(TAG, "roomEnter AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");

                int nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);
                LogUtils.getInstance().info(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);
                LogUtils.getInstance().info(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOPLAY nRet=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
                LogUtils.getInstance().info(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_VOICEDISPOSE nRet=" + nRet);

                notify.onProgress(101);
            } else {
                LogUtils.getInstance().verbose(TAG, "Start | AudioCtrl is null");
            }
        }
    }
}
