/*
 * Ties a receiver, known by receiverId, to the capture-collector interface. setParam turns the key
 * into an event name and, on start or stop, adds or removes that id in the shared video request
 * set of RequestVideoListManager. pushBuffer and addListener only store what they receive, the
 * state queries return fixed true values, and getValue returns null. Each instance owns a
 * VideoReceiveWrapper made in the constructor and an inner CaptureUpdateListener whose onPacket
 * accepts every frame.
 */
package com.tencent.opensdkwrapper.collector;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;

public class ReceiverWrapper implements ICaptureCollector {
    /**
     * Compared with MediaDescriptionCodeSet.getEventName(key) in setParam; a key whose name
     * matches neither this nor STOP_KEY changes nothing.
     */
    public static final String START_KEY = "SET_START";
    public static final String STOP_KEY = "SET_STOP";
    public IFirstFrameUpdateListener firstFrameListener;
    public IOutDataUpdateListener outDataUpdateListener;
    public String receiverId;
    public MediaBuffer mBuffer;
    public CaptureUpdateListener captureUpdateListener = new CaptureUpdateListener();
    public static final String TAG = "MediaPESdk|ReceiverWrapper";
    public final VideoReceiveWrapper videoReceiver;

    public ReceiverWrapper(String receiverId) {
        this.receiverId = receiverId;
        videoReceiver = new VideoReceiveWrapper();
    }

    @Override
    public void stop() {
        LogUtils.getInstance().info(TAG, "releaseICollector.");

    }

    @Override
    public void pushBuffer(MediaBuffer buffer) {
        LogUtils.getInstance().info(TAG, "postOutputDataCompletely.");

        // Only the latest buffer is kept; each push replaces the one before.
        mBuffer = buffer;
    }

    @Override
    public boolean setParam(int key, Object value) {
        LogUtils.getInstance().verbose(TAG,
                "ReceiverWrapper setDescription key=" + key + " value=" + value + " videoReceiver=" + videoReceiver);
        // The switch is on a String, so a null event name would throw NullPointerException here.
        switch (MediaDescriptionCodeSet.getEventName(key)) {
            case START_KEY:
                // The id joins the set that RequestVideoListManager rebuilds and requests after a
                // short delay on the main thread; if that manager has disableRequest set, the add
                // is dropped.
                RequestVideoListManager.getInstance().addBizViews(new String[] {receiverId});
                break;
            case STOP_KEY:
                RequestVideoListManager.getInstance().removeBizViews(new String[] {receiverId});
                break;
        }
        // Returns true whether or not the key matched.
        return true;
    }

    @Override
    public Object getValue(int key) {
        return null;
    }

    @Override
    public boolean isStarted() {
        return true;
    }

    @Override
    public boolean isRunning() {
        LogUtils.getInstance().info(TAG, "stopCapture.");

        return true;
    }

    @Override
    public void addListener(IOutDataUpdateListener listener) {
        LogUtils.getInstance().info(TAG, "setOutDataUpdateListener.");

        this.outDataUpdateListener = listener;
    }

    public class CaptureUpdateListener implements IStreamPacket {

        public boolean enabled = true;

        private CaptureUpdateListener() {}

        public void reset() {
            enabled = true;
        }

        @Override
        public boolean onPacket(IAVFrame frame) {
            return true;
        }
    }

    public interface IFirstFrameUpdateListener {
        void onFirstFrame();
    }
}
