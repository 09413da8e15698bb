/*
 * Runs camera frames through a beauty filter by way of one process-wide CaptureFrameRender, whose
 * filter comes from AppRuntime when it is constructed. Each method forwards to that renderer.
 * processFrame first converts the frame through DataTransfer's shared cache, so it needs a VFrame.
 */
package com.tencent.mediasdk.opensdk.videoBeauty;

import com.tencent.base.AppRuntime;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;

public class BeautyWrapper {

    public static final String TAG = "MediaPESdk|BeautyWrapper";

    public static BeautyWrapper instance;
    public CaptureFrameRender renderer;

    /**
     * Creates the shared instance on the first call, and later calls return that same object.
     */
    public static BeautyWrapper getInstance() {
        if (instance == null)
            instance = new BeautyWrapper();
        return instance;
    }

    public BeautyWrapper() {
        renderer = new CaptureFrameRender();
        renderer.setFilter(AppRuntime.getInstance().getBeautyFilter());
    }

    public void setStreamPacket(IStreamPacket streamPacket) {
        renderer.setStreamPacket(streamPacket);
    }

    public CaptureFrameRender getRenderer() {
        return renderer;
    }

    public void pause() {
        renderer.onPause();
    }

    public void resume() {
        renderer.onResume();
    }

    /**
     * The cast requires a VFrame. Returns false when the renderer has no filter.
     */
    public boolean processFrame(IAVFrame videoFrame) {
        return renderer.submitFrame(DataTransfer.toBeautyFrame((VFrame) videoFrame));
    }

    public void resetFilters() {
        renderer.reset();
    }

    public void setFilterEnabled(boolean enabled) {
        renderer.setEnabled(enabled);
    }

    public void setFilterValue(int type, int value) {
        renderer.setSize(type, value);
    }

    public void setFilterIntensity(String type, float intensity) {
        renderer.setParam(type, intensity);
    }
}
