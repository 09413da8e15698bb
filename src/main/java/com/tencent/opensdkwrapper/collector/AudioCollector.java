/*
 * Adapts microphone capture to ICaptureCollector. setParam turns the integer key into a command
 * name with MediaDescriptionCodeSet.getEventName and drives an AudioCaptureWrapper: start, stop,
 * refresh, and volume or running-state queries whose answers are written into LongBox or
 * BooleanBox holders. CaptureDataUpdate forwards audio frames by storing each one under
 * AUDIO_FRAME in a shared buffer and handing that buffer to the registered listener. pushBuffer
 * copies caller data into the same buffer, so frames are delivered alongside it.
 */
package com.tencent.opensdkwrapper.collector;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.data.BooleanBox;
import com.tencent.data.LongBox;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;

public class AudioCollector implements ICaptureCollector {
    public static final String LOG_TAG = "MediaPESdk|AudioCollector";
    /**
     * Assigned in the constructor; the null check in setParam only matters if a caller clears this
     * public field.
     */
    public AudioCaptureWrapper microphone;
    public IOutDataUpdateListener outDataListener;
    /**
     * Shared by pushBuffer and CaptureDataUpdate and created lazily by whichever runs first. Each
     * frame overwrites the AUDIO_FRAME entry of this same instance.
     */
    public MediaBuffer buffer;


    public static final String AUDIO_FRAME_KEY = "AUDIO_FRAME";

    public static final String START_KEY = "start";
    public static final String STOP_KEY = "stop";
    public static final String REFRESH_KEY = "refresh";

    public static final String DYNAMIC_VOLUME_KEY = "getDynamicVolume";
    public static final String IS_RUNNING_KEY = "isRunning";


    public AudioCollector() {
        microphone = new AudioCaptureWrapper();
    }

    /**
     * Returns false when no listener is set, so the frame goes nowhere. Otherwise the same buffer
     * object is passed for every frame, so a listener that keeps it sees its contents replaced.
     */
    public class CaptureDataUpdate implements IStreamPacket {

        @Override
        public boolean onPacket(IAVFrame iaVFrame) {
            if (outDataListener == null) {
                return false;
            }

            if (buffer == null) {
                buffer = new MediaBuffer();
            }

            buffer.putValue(AUDIO_FRAME_KEY, iaVFrame);
            outDataListener.onOutDataUpdate(buffer);
            return true;
        }

    }

    @Override
    public boolean setParam(int key, Object value) {
        LogUtils.getInstance().verbose(LOG_TAG, "AudioCollector setDescription key=" + key + " value=" + value + " mMicrophone=" + microphone);
        // With no microphone, every command reports true without doing anything.
        if (microphone == null) {
            return true;
        }


        // The key must resolve to a non-null name, because switching on a null String throws
        // NullPointerException. Names with no case return false.
        String keyString = MediaDescriptionCodeSet.getEventName(key);
        switch (keyString) {
            case START_KEY:
                microphone.start();
                break;
            case STOP_KEY:
                microphone.stop();
                break;

            // The caller's LongBox carries previousVolume in and the volume back out. Any other
            // value type returns false.
            case DYNAMIC_VOLUME_KEY:
                if (value instanceof LongBox) {
                    LongBox var = (LongBox) value;
                    var.value = microphone.getDynamicVolume(var.value);
                    return true;
                } else {
                    return false;
                }

            // isRunning returns the pending or confirmed intent, so this resends that same value.
            // enableMic3 treats it as matching and issues no new SDK call. The command returns
            // false either way.
            case REFRESH_KEY:
                if (microphone.isRunning()) {
                    microphone.start();
                } else {
                    microphone.stop();
                }
                return false;

            case IS_RUNNING_KEY:
                if (value instanceof BooleanBox) {
                    BooleanBox var = (BooleanBox) value;
                    var.value = microphone.isRunning();
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
        // Only start and stop reach here, reporting true.
        return true;
    }

    @Override
    public void addListener(IOutDataUpdateListener iOutDataUpdateListener) {
        // A null listener is ignored, and any previous listener is kept.
        if (iOutDataUpdateListener == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "setOutDataUpdateListener|outputUpdateListener is null.");
            return;
        }
        this.outDataListener = iOutDataUpdateListener;
    }


    @Override
    public void pushBuffer(final MediaBuffer mediaBuffer) {
        if (mediaBuffer == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "postOutputDataCompletely|mediaBuffer is null");
            return;
        }
        if (buffer == null) {
            buffer = new MediaBuffer();
        }
        // The data is copied into the collector's own buffer, so the caller's object is not kept.
        buffer.copyFrom(mediaBuffer);
    }

    @Override
    public Object getValue(int key) {

        String keyString = MediaDescriptionCodeSet.getEventName(key);
        switch (keyString) {
            case IS_RUNNING_KEY:
                // Autoboxed Boolean; every other key yields null.
                return microphone.isRunning();
            default:
        }
        return null;
    }


    @Override
    public void stop() {
        LogUtils.getInstance().verbose(LOG_TAG, "releaseICollector.");
    }

    /**
     * Both isRunning and isStarted return true regardless of the microphone's state, and stop only
     * logs.
     */
    @Override
    public boolean isRunning() {
        LogUtils.getInstance().verbose(LOG_TAG, "stopCapture.");
        return true;
    }

    @Override
    public boolean isStarted() {
        LogUtils.getInstance().verbose(LOG_TAG, "startCapture.");
        return true;
    }
}
