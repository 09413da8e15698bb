package com.tencent.interfaces;

import android.graphics.Rect;
import android.view.View;

/**
 * A video source: the camera, or a bitmap standing in for it. Frames go to the stream packet
 * listener; start, stop and switch report through a CaptureCallback. The camera is created by
 * initCapture and takes setParameter; the other sources take create and setCaptureParameter:
 * each name reaches the form its source has.
 */
public interface ICameraCapture {

    interface CaptureCallback {
        void onComplete(int cameraId, int result);
    }

    void attachView(View view);

    boolean startCapture(CaptureCallback callback);

    void stopCapture(CaptureCallback callback);

    void switchCamera(CaptureCallback callback);

    void destroy();

    void setStreamPacket(IStreamPacket streamPacket);

    void markPendingFrame();

    void setMirror(boolean enable);

    boolean isMirrorEnabled();

    void setPreviewRect(Rect rect);

    default void initCapture(IParam param, View view) {
    }

    default void create(IParam param, View view) {
        initCapture(param, view);
    }

    default void createWithView(View view) {
        create(null, view);
    }

    default void setParameter(IParam param) {
    }

    default void setCaptureParameter(IParam param) {
        setParameter(param);
    }

    default void setParameters(IParam param) {
        setCaptureParameter(param);
    }

    /** Focus on an area of the preview. */
    default void setFocus(Rect rect) {
        setPreviewRect(rect);
    }

    /** Asks the source to mark its next frame for a still picture. */
    default void cut() {
        markPendingFrame();
    }
}
