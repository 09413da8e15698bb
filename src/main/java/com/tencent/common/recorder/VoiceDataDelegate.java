/*
 * A singleton bridge that AudioEngine calls with rendered and captured PCM. It forwards each
 * buffer to whichever render or capture callback is currently installed; with no callback the data
 * is ignored.
 */
package com.tencent.common.recorder;

import com.tencent.audio.AudioEngine;

public class VoiceDataDelegate {

    public static VoiceDataDelegate instance = null;

    public static VoiceDataDelegate getInstance() {
        // The first call creates the instance and registers it with AudioEngine as both callback
        // object and listener; later calls return the same object.
        if (null == instance) {
            VoiceDataDelegate.instance = new VoiceDataDelegate();
            AudioEngine.getInstance().setCallbackObject(VoiceDataDelegate.instance);
            AudioEngine.getInstance().setListener(VoiceDataDelegate.instance);
        }
        return VoiceDataDelegate.instance;
    }

    public void onRenderData(short[] dst, int length) {
        // Read once into a local so a concurrent setRenderCallback(null) between the check and the
        // call cannot leave a null.
        RenderCallback callback = renderCallback;
        if (callback != null) {
            callback.onRenderData(dst, length);
        }
    }

    /**
     * Static, so one render callback is shared by every instance.
     */
    public static RenderCallback renderCallback;

    public void setRenderCallback(RenderCallback callback) {
        VoiceDataDelegate.renderCallback = callback;

        if (renderCallback != null) {
            AudioEngine.getInstance().getChannelCount();
        } else {
            AudioEngine.getInstance().getDelay();
        }
    }


    public static CaptureCallback captureCallback;

    public void setCaptureCallback(CaptureCallback callback) {
        VoiceDataDelegate.captureCallback = callback;

        if (captureCallback != null) {
            AudioEngine.getInstance().getSampleRate();
        } else {
            AudioEngine.getInstance().getPosition();
        }
    }

    public void onCaptureData(short[] src, int length) {
        // Uses the same single read as onRenderData, here for the capture callback.
        CaptureCallback callback = captureCallback;
        if (callback != null) {
            callback.onCaptureData(src, length);
        }
    }

    public void onCaptureBytes(byte[] src, int length) {
        CaptureCallback callback = captureCallback;
        if (callback != null) {
            callback.onCaptureBytes(src, length);
        }
    }

    public static interface RenderCallback {
        void onRenderData(short[] src, int length);
    }

    public static interface CaptureCallback {
        void onCaptureData(short[] src, int length);

        void onCaptureBytes(byte[] src, int length);
    }
}
