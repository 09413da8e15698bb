/*
 * Drives the microphone and speaker of an AV SDK audio controller that it reaches through the
 * AVContextModel singleton, with no state of its own beyond a running flag and a stored stream
 * packet. Adding a capture callback sets the flag and enables the mic, and removing it clears the
 * flag and disables the mic. setMicEnabled reports back through onCaptureStart and also posts a
 * MediaEnableMicEvent, except on the early no-room path. readSamples returns the current send
 * volume from AVRoomManager rather than sample data. Position and channel count return fixed
 * values.
 */
package com.tencent.mediasdk.opensdk;

import com.valbetec.mediaevent.MediaEnableMicEvent;
import com.valbetec.mediaevent.MediaEventManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;

public class AudioCapture implements IMicrophone {
    public static final String TAG = "MediaPESdk|AudioCapture";
    /**
     * Records the last request made through add or remove, not whether the mic actually changed
     * state.
     */
    public boolean running;
    public IStreamPacket streamPacket = null;

    @Override
    public void setParam(IParam param) {

    }

    @Override
    public void addCaptureCallback(CaptureCallback callback) {
        // The flag is set before the mic call, so isRunning reports true even when there is no
        // room or enabling fails.
        running = true;
        setMicEnabled(true, callback);
    }

    @Override
    public void removeCaptureCallback(CaptureCallback callback) {
        LogUtils.getInstance().info(TAG, "AudioCapture ---> stop");
        running = false;
        setMicEnabled(false, callback);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void skipSamples(long sample) {

    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public int getChannelCount() {
        // Returns -1 instead of a real channel count.
        return -1;
    }

    @Override
    public long readSamples(long sample) {
        long volume = 0;
        if (null != AVRoomManager.getInstance()) {
            volume = AVRoomManager.getInstance().getSendDynamicVolume();
        }

        return volume;
    }

    public boolean isMicOpen() {
        int micState = AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState();
        // 1 表示麦克风处于打开状态
        if (micState == 1) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that enable and disable requests on one instance do not interleave their
     * category change and enableMic calls.
     */
    public synchronized void setMicEnabled(final boolean isEnable, final CaptureCallback callback) {
        boolean isSuccess = true;
        // With no context or no room, a non-null callback is told 0 at once; no event is posted,
        // and a null callback means a silent return.
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            if (callback != null) {
                LogUtils.getInstance().verbose(TAG, "AudioCapture --->   enableMic : room is null || AVcontext is null");
                callback.onCaptureStart(0);
            }
            return;
        }
        // The audio category is switched before the mic request, and its result is only logged.
        final int nResultChangeAudioCategory = isEnable ? AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1)
                : AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);

        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            LogUtils.getInstance().verbose(TAG, "enableMic " + isEnable + " nResultChangeAudioCategory=" + nResultChangeAudioCategory);
            // The boolean reports only whether the request was accepted; the SDK's real result
            // arrives later in onComplete, which forwards it to the callback and posts the event.
            isSuccess = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(isEnable, new AVAudioCtrl.EnableMicCompleteCallback() {
                @Override
                public void onComplete(boolean enable, int result) {

                    super.onComplete(enable, result);
                    if (callback != null) {
                        callback.onCaptureStart(result);
                    }
                    MediaEventManager.getInstance().postEvent(new MediaEnableMicEvent(enable, result));
                    LogUtils.getInstance().verbose(TAG, "enableMic onComplete: enable={}, code={}", enable, result);
                }
            });
            if (!isSuccess) {
                // enableMic 调用失败时上报的错误码
                if (callback != null) {
                    callback.onCaptureStart(-100000000);
                }
                MediaEventManager.getInstance().postEvent(new MediaEnableMicEvent(isEnable, -100000000));
            }
            // The mic state is read only to log whether the mic was left open after a rejected
            // request.
            if (!isSuccess) {
                int micState = AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState();
                if (micState != 1) {
                    LogUtils.getInstance().verbose(TAG, "enableMic MicState close and enable={}", isEnable);
                } else {
                    LogUtils.getInstance().verbose(TAG, "enableMic MicState  open");
                }
            }
        } else {
            LogUtils.getInstance().info(TAG, "enableMic isEnable = " + isEnable + " AVContext = null");
        }
    }

    // 开关扬声器，并将音频输出模式设为 1
    public void setSpeakerEnabled(final boolean isEnable) {

        LogUtils.getInstance().info(TAG, "AudioCapture enableSpeaker ====########===== isEnable=" + isEnable);
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            final boolean enableSpeaker = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(isEnable, new AVAudioCtrl.EnableSpeakerCompleteCallback());
            // Runs whether or not enableSpeaker succeeded, since its result is only logged.
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioOutputMode(1);
            if (enableSpeaker) {
                LogUtils.getInstance().debug(TAG, "enableSpeaker isEnable = " + isEnable + " success result = " + enableSpeaker);
            } else {
                LogUtils.getInstance().debug(TAG, "enableSpeaker isEnable = " + isEnable + "failed result = " + enableSpeaker);
            }
        } else {
            LogUtils.getInstance().debug(TAG, "enableSpeaker isEnable = " + isEnable + " AVContext = null");
        }

    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket) {
        // Stored as given; nothing in this class reads it.
        this.streamPacket = streamPacket;
    }

}
