/*
 * Adapts an IAudioSender to the ITerminator pipeline interface. setParam turns numeric keys,
 * resolved through MediaDescriptionCodeSet.getEventName, into start, stop, restart, pause and
 * room-change calls on the wrapped sender. write passes each audio frame found in a MediaBuffer to
 * sendFrame. The ITerminator start, stop and isRunning methods only log and return true, so the
 * wrapped sender is driven only through setParam. If the sender given to the constructor is null,
 * setParam ignores every key and write returns -2 for any non-null buffer.
 */
package com.tencent.opensdkwrapper.terminator;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ITerminator;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAudioSender;
import com.tencent.interfaces.Room;

public class OpensdkAudioSender implements ITerminator {
    public static final String TAG = "MediaPESdk|OpensdkAudioSender";
    public IAudioSender audioSender;
    /**
     * Event names that setParam's switch compares against getEventName(key); a name matching none
     * of these falls to default and is still reported as success.
     */
    public final static String START_KEY = "audioSenderStart";
    public final static String STOP_KEY = "audioSenderStop";
    public final static String RESUME_KEY = "audioSenderResume";
    public final static String PAUSE_KEY = "audioSenderPause";
    public final static String RESELECT_SERVER_KEY= "reselectServer";

    /**
     * A null sender is only logged, not rejected, so the object can still be built but every later
     * call becomes a no-op or a -2 result.
     */
    public OpensdkAudioSender(IAudioSender iAudioSender) {
        audioSender = iAudioSender;
        if (audioSender == null){
            LogUtils.getInstance().verbose(TAG,"init failed.audioSender is null.");
        }
    }

    /**
     * Returns false only when START or RESUME gets a value that is neither null nor SenderParams;
     * every other path returns true, including unknown keys, a null sender and a non-Room value
     * for RESELECT_SERVER.
     */
    @Override
    public boolean setParam(int key, Object value) {
        LogUtils.getInstance().verbose(TAG,"OpensdkAudioSender setDescription " +
                "key=" + key + " value=" + value + " mAudioSender=" + audioSender);
        if (audioSender != null){
            switch (MediaDescriptionCodeSet.getEventName(key)){
                case START_KEY:
                    // A null value is passed on as a null param and callback rather than treated
                    // as an error.
                    if (value == null){
                        audioSender.start(null, null);
                    }
                    else if (value instanceof SenderParams){
                        SenderParams params = (SenderParams) value;
                        audioSender.start(params.param, params.callback);
                    }
                    else {
                        return false;
                    }
                    break;
                case STOP_KEY:
                    audioSender.stop();
                    break;
                // RESUME maps to the sender's restart, with the same value rules as START.
                case RESUME_KEY:
                    if (value == null){
                        audioSender.restart(null, null);
                    }
                    else if (value instanceof SenderParams){
                        SenderParams params = (SenderParams) value;
                        audioSender.restart(params.param, params.callback);
                    }
                    else {
                        return false;
                    }
                    break;
                case PAUSE_KEY:
                    audioSender.pause();
                    break;
                case RESELECT_SERVER_KEY:
                    // A value that is not a Room is skipped silently, but the method still returns
                    // true.
                    if (value instanceof Room) {
                        audioSender.setRoom ((Room)value);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Lifecycle hook that only logs; it does not touch the wrapped sender.
     */
    @Override
    public boolean stop() {
        LogUtils.getInstance().info(TAG,"stopTerminator.");
        return true;
    }

    @Override
    public boolean isRunning() {
        LogUtils.getInstance().info(TAG,"releaseTerminator.");
        return true;
    }

    @Override
    public boolean start() {
        LogUtils.getInstance().info(TAG,"startTerminator.");
        return true;
    }

    /**
     * Return codes: 0 when the frame was sent, -1 for a null buffer, -2 when "AUDIO_FRAME" holds
     * no IAVFrame or there is no sender.
     */
    @Override
    public int write(MediaBuffer mediaBuffer) {
        if (mediaBuffer != null){
            Object object = mediaBuffer.getValue("AUDIO_FRAME");
            if (object instanceof IAVFrame && audioSender != null){
                audioSender.sendFrame((IAVFrame) object);
                return 0;
            }
            else {
                return -2;
            }
        }
        else {
            return -1;
        }
    }
}
