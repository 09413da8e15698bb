/*
 * Declares the implementation-side camera contract. It mirrors CameraCapture's configuration and
 * callback methods and adds lifecycle control through start, stopWithCallback and switchCamera. It
 * also adds queries for the open state and the camera count, and setters for frame rate and
 * capture size. Frames go to a subclass of the abstract CaptureFrameCallback. Operation results go
 * to CaptureCommonCallback as an error code plus a view ID. CameraChangeCallback receives
 * onCameraChanged with a view ID.
 */
package com.tencent.mediasdk.opensdk.videoCapture;

import android.graphics.ImageFormat;
import android.graphics.Rect;

public interface ICameraCaptureImpl {
    public static abstract class CaptureFrameCallback {
        public abstract void onFrame(int viewID, byte[] frameData, int frameSize, int frameFormat, int frameRotation);
    }

    static interface CaptureCommonCallback {
        /**
         * 启动视频采集时,需要回调返回的 viewID 值
         */
        void onResult(int errorCode, int viewID);
    }


    /**
     * 采集活动采集参数
     */
    class VideoCaptureParameter
    {
        /**
         * Unlike CameraCapture's version, the fields keep their zeros and rotation -1 until
         * applyDefaults is called.
         */
        public int width = 0;
        public int height = 0;
        public int frameRate = 0;
        public int rotation = -1;
        public int pixelFormat = 0;

        /**
         * Sets 640x368, 10 fps, rotation 0 and NV21, overwriting any values already assigned.
         */
        public void applyDefaults() {
            width = 640;
            height = 368;
            frameRate = 10;
            rotation = 0;
            pixelFormat = ImageFormat.NV21;
        }
    }

    /**
     * The class is concrete and its method body is empty, so callers can subclass it and override
     * onCameraChanged, or pass an instance that does nothing.
     */
    static public class CameraChangeCallback {
        public void onCameraChanged(int viewID) {
        }
    }

    final static public int STATE_IDLE = 0;
    final static public int STATE_STARTED = 1;
    final static public int STATE_PAUSED = 2;
    /**
     * STATE_STOPPED shares the value 0 with STATE_IDLE, so a state of 0 cannot tell idle from
     * stopped.
     */
    final static public int STATE_STOPPED = 0;
    final static public int NO_CAPTURE_STATE = -1;

    VideoCaptureParameter getParameter();

    void setCaptureMode(int item);

    void setPreviewSize(int w, int h);

    void startCaptureWithCallback(int cameraId, CaptureCommonCallback cb);

    void setFocusArea(Rect rect);

    void setCameraChangeCallback(CameraChangeCallback cb);

    /**
     * 设置运行状态回调函数
     */
    void setCommonCallback(CaptureCommonCallback cb);

    /**
     * 设置图像帧回调函数
     */
    void setFrameCallback(CaptureFrameCallback cb);

    /**
     * 设置参数
     */
    void setCaptureOption(int option, CaptureCommonCallback cb);

    /**
     * 是否正在采集
     */
    boolean isCapturing();

    /**
     * 当前是否是前置摄像头
     */
    boolean isFrontCamera();

    /**
     * 获得相机的ID
     */
    int getCameraId();

    void start(int cameraId, CaptureCommonCallback callback);

    void stopWithCallback(CaptureCommonCallback callback);

    void switchCamera(int cameraId, CaptureCommonCallback callback);

    boolean isCameraOpened();

    void setCaptureFps(int fps);

    void setCaptureSize(int width, int height);

    int getNumberOfCameras();
}
