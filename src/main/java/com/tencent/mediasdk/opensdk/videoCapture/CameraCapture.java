/*
 * Declares the contract for a camera capture source. Callers configure it with a mode, a preview
 * size, a focus area and options. They register a frame callback that receives raw image bytes
 * along with their size, format and rotation, and a common callback that reports an error code
 * with a view ID. CaptureCommonCallbackRunnable packages one such result so that it can be handed
 * to anything that runs a Runnable. Capture state is reported with the integer constants below.
 */
package com.tencent.mediasdk.opensdk.videoCapture;

import android.graphics.ImageFormat;
import android.graphics.Rect;

public interface CameraCapture {
    int CAPTURE_STATE_STOPPED = 0;
    int CAPTURE_STATE_STARTED = 1;
    int CAPTURE_STATE_PAUSED = 2;
    /**
     * -1 means that no state applies; it lies outside the 0 to 2 range used by the real states.
     */
    int NO_CAPTURE_STATE = -1;
    /**
     * The constructor replaces the field initializers, so a new instance reads 640x368 at 10 fps,
     * rotation 0 and NV21.
     */
    class VideoCaptureParameter
    {
        public int width = 0;
        public int height = 0;
        public int frameRate = 0;
        public int rotation = -1;
        public int pixelFormat = 0;

        public VideoCaptureParameter()
        {
            width = 640;
            height = 368;
            frameRate = 10;
            rotation = 0;
            pixelFormat = ImageFormat.NV21;
        }
    }

    static interface ErrorCode {

        public static final int NONE = 0;
        public static final int CAMERA_ERROR = 1000;
        /**
         * Failure codes are offsets from CAMERA_ERROR: a start failure is 1000 + 1 = 1001 and a
         * stop failure is 1002, while NONE (0) means success.
         */
        public static final int CAMERA_START_FAILED = CAMERA_ERROR + 1;
        public static final int CAMERA_STOP_FAILED = CAMERA_ERROR + 2;

    }

    /**
     * 图像数据帧回调接口
     */
    static interface CaptureFrameCallback {
        void onFrame(int viewID, byte[] frameData, int frameSize, int frameFormat, int frameRotation);
    }

    /**
     * 通用回调接口
     */
    static interface CaptureCommonCallback {
        void onResult(int errorCode, int viewID);
    }

    /**
     * 将通用回调的结果封装为 Runnable
     */
    static class CaptureCommonCallbackRunnable implements Runnable {
        public int errorCode = 0;
        public CaptureCommonCallback cb = null;
        public int viewID = 0;

        /**
         * Captures the result values now so they can be delivered later, when run is invoked.
         */
        public CaptureCommonCallbackRunnable(int errorCode, int viewID, CaptureCommonCallback cb) {
            this.errorCode = errorCode;
            this.cb = cb;
            this.viewID = viewID;
        }

        @Override
        public void run() {
            // A null callback makes the runnable do nothing instead of throwing.
            if (cb != null) {
                cb.onResult(errorCode, viewID);
            }
        }
    }

    void setCaptureMode(int view);
    void setPreviewSize(int width,int height);
    void startCaptureWithCallback(int view, CameraCapture.CaptureCommonCallback cb);
    void setFocusArea(Rect rect);
    public VideoCaptureParameter getParameter();
    /**
     * 设置运行状态回调函数
     */
    public void setCommonCallback(CameraCapture.CaptureCommonCallback cb);

    /**
     * 设置图像帧回调函数
     */
    public void setFrameCallback(CameraCapture.CaptureFrameCallback cb);

    /**
     * 设置参数
     */
    public void setCaptureOption(int option, CameraCapture.CaptureCommonCallback cb);
    /**
     * 是否正在采集
     */
    public boolean isCapturing();
    /**
     * 当前是否是前置摄像头
     */
    public boolean isFrontCamera();
    /**
     * 获得相机的ID
     */
    public int getCameraId();
}
