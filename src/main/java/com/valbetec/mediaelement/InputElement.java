/*
 * Wraps a capture collector as the source stage of a media element chain. setDescription first
 * passes the category check in MediaElement, then either installs a new collector (code 101) or
 * forwards the parameter to the current collector, updating the local buffer for codes 102 and 103
 * on the way. start registers outputListener with the collector so its output re-enters
 * handleBuffer, which passes data on to the downstream elements; stop calls addListener with null,
 * and release also stops the collector. No parameter other than code 101 reaches a collector until
 * one has been set.
 */
package com.valbetec.mediaelement;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;

import java.util.Map;

public class InputElement extends MediaElement {
    public static final String LOG_TAG2 = "MediaSdk|InputElement";
    /**
     * Compared with the value MediaDescriptionCodeSet.getCode extracts from a description code; it
     * selects the collector-switch case.
     */
    public static final int COLLECTOR_CODE = 101;

    public ICaptureCollector captureCollector;
    /**
     * Receives the type (code 102) and the data entries (code 103) set through setDescription;
     * this is the buffer handed to the collector on start and on each handleBuffer call.
     */
    public MediaBuffer buffer = new MediaBuffer();

    /**
     * Created with the element so that start can register it; it routes collector output back into
     * this element's handleBuffer.
     */
    public IOutDataUpdateListener outputListener = new ExecutorOutputListener();

    @Override
    public boolean setDescription(int descriptionCode, Object value) {
        boolean ret = false;
        // A code whose category slot doesn't match this element fails the base check, so false is
        // returned and the collector never sees it.
        if (super.setDescription(descriptionCode, value)) {
            int code = MediaDescriptionCodeSet.getCode(descriptionCode);
            switch (code) {
                case COLLECTOR_CODE:
                    // A value for code 101 that isn't an ICaptureCollector is only logged, and ret
                    // stays false.
                    if (value instanceof ICaptureCollector) {
                        ret = switchCollector((ICaptureCollector)value);
                    } else {
                        LogUtils.getInstance().verbose(LOG_TAG2, "setDescription:CAP_SET_COLLECTOR error!");
                    }
                    break;
                case 102:
                    if (value instanceof Integer) {
                        // The buffer type is stored locally and also forwarded. ret carries
                        // the collector's result for this code.
                        buffer.setBufferType((int)value);
                    }
                    ret = forwardDescription(descriptionCode, value);
                    break;
                case 103:
                    if (value instanceof Map) {
                        // Entries are merged into the local buffer and also forwarded; the map is
                        // cast as Integer-keyed without checking. ret carries the collector's
                        // result for this code as well.
                        buffer.putAllData((Map<Integer, Object>) value);
                    }
                    ret = forwardDescription(descriptionCode, value);
                    break;
                default:
                    ret = forwardDescription(descriptionCode, value);
                    break;
            }
        }
        return ret;
    }

    @Override
    public int handleBuffer(MediaBuffer buffer) {
        // The base call forwards the incoming buffer to every output; the collector is then handed
        // the local buffer field.
        int ret = super.handleBuffer(buffer);
        if (captureCollector != null) {
            captureCollector.pushBuffer(this.buffer);
        }
        return ret;
    }

    @Override
    public void release() {
        // The outputs are cleared before the collector is stopped; the collector reference itself
        // is kept.
        super.release();
        if (captureCollector != null) {
            captureCollector.stop();
        }
    }

    @Override
    public String getType() {
        return InputElement.class.getName();
    }

    @Override
    public boolean start() {
        // Returns false when no collector has been set.
        if (captureCollector != null) {
            captureCollector.addListener(outputListener);
            if (buffer != null) {
                captureCollector.pushBuffer(buffer);
            }
            return captureCollector.isStarted();
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (captureCollector != null) {
            // The running state is read before addListener is called with null, and that earlier
            // value is what gets returned.
            boolean ret = captureCollector.isRunning();
            captureCollector.addListener(null);
            return ret;
        }
        // With no collector there is nothing to stop, so this reports true.
        return true;
    }
    /**
     * Passes any parameter to the current collector; without one it logs and returns false, so
     * setDescription fails until code 101 has installed a collector.
     */
    private boolean forwardDescription(int descriptionCode, Object value) {
        if (captureCollector != null) {
            return captureCollector.setParam(descriptionCode, value);
        }
        LogUtils.getInstance().verbose(LOG_TAG2, "setDescription:mCaptureCollector is null,please setCollector first!");
        return false;
    }

    /**
     * stop runs first, so the old collector gets addListener(null) before the reference is
     * replaced; the new collector gets no listener until start is called. This always returns
     * true.
     */
    private boolean switchCollector(ICaptureCollector collector) {
        boolean ret = false;
        stop();
        LogUtils.getInstance().info(LOG_TAG2, String.format("switchCollector:set ICaptureCollector:%s", collector));
        captureCollector = collector;
        ret = true;
        return ret;
    }
}
