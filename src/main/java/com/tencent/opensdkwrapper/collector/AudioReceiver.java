/*
 * Adapts an IAudioReceiver to ICaptureCollector. The constructor registers a packet callback that
 * puts each received frame into the shared buffer under "AUDIO_FRAME" and notifies the output
 * listener. setParam turns command names into start, stop, pause, resume and server reselection on
 * the receiver. Start and resume take an Object[] of exactly two entries, IParam then
 * IAVCoreEventCallback, and each entry becomes null when its type does not match. stop drops the
 * receiver reference, after which every setParam call returns false.
 */
package com.tencent.opensdkwrapper.collector;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;

public class AudioReceiver implements ICaptureCollector {
    public static final String LOG_TAG = "MediaPESdk|AudioReceiver";
    public IAudioReceiver audioReceiver;
    public IOutDataUpdateListener outDataListener;
    public MediaBuffer buffer;


    public static final String START_RECEIVER_KEY = "start_receiver";
    public static final String STOP_RECEIVER_KEY = "stop_receiver";

    public static final String PAUSE_RECEIVER_KEY = "pause_receiver";
    public static final String RESUME_RECEIVER_KEY = "resume_receiver";
    public static final String RESELECT_SERVER_KEY = "reselectStreamServer";

    /**
     * A null receiver is stored and logged, and no packet callback is installed.
     */
    public AudioReceiver(IAudioReceiver audioReceiver) {
        this.audioReceiver = audioReceiver;
        if (audioReceiver == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "AudioReceiver|init:audioReceiver is null.");
            return;
        }

        // The callback reads the listener and buffer when each packet arrives, so a listener added
        // later still gets frames. It returns true even when no listener is set.
        audioReceiver.setStreamPacket(new IStreamPacket() {
            @Override
            public boolean onPacket(IAVFrame iaVFrame) {
                if (outDataListener != null) {
                    if (buffer == null) {
                        buffer = new MediaBuffer();
                    }
                    // The buffer instance is reused; if pushBuffer supplied one, frames are
                    // written into the caller's object.
                    buffer.putValue("AUDIO_FRAME", iaVFrame);
                    outDataListener.onOutDataUpdate(buffer);
                }
                return true;
            }
        });
    }

    @Override
    public boolean setParam(int key, Object value) {
        LogUtils.getInstance().verbose(LOG_TAG, "AudioReceiver setDescription key=" + key + " value=" + value + " mAudioReceiver=" + audioReceiver);
        if (audioReceiver == null) {
            return false;
        }

        String keyString = MediaDescriptionCodeSet.getEventName(key);
        switch (keyString) {
            case START_RECEIVER_KEY:

                // Example: {param, "x"} calls start(param, null) and returns true. A three-element
                // array returns false without starting. A non-array value calls start(null, null).
                if (value instanceof Object[]) {
                    final Object[] paramArray = (Object[]) value;
                    if (paramArray != null && paramArray.length == 2) {
                        final IParam param = paramArray[0] instanceof IParam ? (IParam) paramArray[0] : null;
                        final IAVCoreEventCallback callback = paramArray[1] instanceof IAVCoreEventCallback ? (IAVCoreEventCallback) paramArray[1] : null;
                        audioReceiver.start(param, callback);
                        return true;
                    }else {
                        return false;
                    }
                }else{
                    audioReceiver.start(null, null);
                }
                // After start(null, null), control falls to the final return false.
                break;
            case STOP_RECEIVER_KEY:
                audioReceiver.stop();
                break;

            case PAUSE_RECEIVER_KEY:
                audioReceiver.pause();
                break;

            case RESUME_RECEIVER_KEY:
                // Unlike start, resume needs the two-element array and returns false without
                // calling the receiver for any other value.
                if (value instanceof Object[]) {
                    final Object[] paramArray = (Object[]) value;
                    if (paramArray != null && paramArray.length == 2) {
                        final IParam param = paramArray[0] instanceof IParam ? (IParam) paramArray[0] : null;
                        final IAVCoreEventCallback callback = paramArray[1] instanceof IAVCoreEventCallback ? (IAVCoreEventCallback) paramArray[1] : null;
                        audioReceiver.resume(param, callback);
                        return true;
                    }else {
                        return false;
                    }
                }else{
                    return false;
                }
            case RESELECT_SERVER_KEY:
                // Non-String values are logged and ignored; the command returns false either way.
                LogUtils.getInstance().info(LOG_TAG, String.format("RESELECT_SERV_AUDIO：%s", value));
                if (value instanceof String) {
                    audioReceiver.reselectStreamServer((String) value);
                }
                break;
            default:
        }
        // stop, pause, reselect and the no-array start return false even after calling the
        // receiver, so true signals only the array forms of start and resume.
        return false;
    }
    //listener
    @Override
    public void addListener(IOutDataUpdateListener iOutDataUpdateListener) {
        this.outDataListener = iOutDataUpdateListener;
    }


    @Override
    public void pushBuffer(final MediaBuffer mediaBuffer) {
        // Keeps the caller's buffer itself, not a copy, so later frames are written into that
        // object.
        this.buffer = mediaBuffer;
    }

    @Override
    public Object getValue(int key) {
        return null;
    }

    @Override
    public void stop() {
        LogUtils.getInstance().info(LOG_TAG, "releaseICollector");
        // Only the reference is released; no stop call is made on the receiver.
        audioReceiver = null;
    }

    /**
     * Both isRunning and isStarted return false whatever the receiver is doing.
     */
    @Override
    public boolean isRunning() {
        LogUtils.getInstance().info(LOG_TAG, "stopCapture");
        return false;
    }

    @Override
    public boolean isStarted() {
        LogUtils.getInstance().info(LOG_TAG, "startCapture");
        return false;
    }
}
