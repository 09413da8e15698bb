/*
 * Wraps the shared camera capture instance as a pipeline element. Engine messages reach
 * handleMessage, which casts each value and passes it to a private setter; the setter calls the
 * camera and caches the setting in a public field. start installs a frame callback that copies
 * each camera frame into the single outputBuffer and posts it downstream, then starts capture with
 * the cached orientation. getDescription reads back those cached fields, so it reports what the
 * setters last stored rather than asking the camera.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoCapture.ICameraCaptureImpl;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.core.MediaSize;

public class VideoCaptureElement extends MediaElement {
    public static final String LOG_TAG = "MediaPESdk|VideoCaptureElement";
    public boolean mirror = false;
    /**
     * setRotate treats 0 as the front camera and 1 as the back. After a successful orientation
     * change, setOrientation overwrites this with the facing the camera reports.
     */
    public Integer orientation = 0;/**<前后置摄像头设置*/
    public Integer photoHeight = 0;
    public Integer photoWidth = 0;
    public Integer fps = 0;
    public Integer frontRotate = 0;
    public Integer backRotate = 0;
    public Integer pendingValue = 0;
    /**
     * One buffer is reused for every posted frame. Each camera frame overwrites its four
     * description keys before posting, so it is not a per-frame copy.
     */
    public MediaBuffer outputBuffer = new MediaBuffer();

    public VideoCaptureElement() {
        this.orientation = 0;
        this.pendingValue = 0;
    }

    private MediaBuffer getOutputBuffer() {
        return this.outputBuffer;
    }

    /**
     * Description elements can access to display data
     */
    public MediaDictionary getDescription(MediaArray request) {
        // Only keys named in request are written, into the inherited dictionary, and this method
        // adds to it without clearing it. For example, a request holding just
        // videocapture_values_fps puts fps and returns the dictionary with any keys it already
        // held.
        if (request.contains("videocapture_values_camera_photo_width")) {
            mMediaBaseDictionary.put("videocapture_values_camera_photo_width", this.photoWidth);
        }
        if (request.contains("videocapture_values_camera_photo_height")) {
            mMediaBaseDictionary.put("videocapture_values_camera_photo_height", this.photoHeight);
        }
        if (request.contains("videocapture_values_camera_mirror")) {
            mMediaBaseDictionary.put("videocapture_values_camera_mirror", this.mirror);
        }
        if (request.contains("videocapture_values_fps")) {
            mMediaBaseDictionary.put("videocapture_values_fps", this.fps);
        }
        if (request.contains("videocapture_values_orientation")) {
            mMediaBaseDictionary.put("videocapture_values_orientation", this.orientation);
        }
        if (request.contains("videocapture_values_camera_front_rotat")) {
            mMediaBaseDictionary.put("videocapture_values_camera_front_rotat", this.frontRotate);
        }
        if (request.contains("videocapture_values_camera_back_rotat")) {
            mMediaBaseDictionary.put("videocapture_values_camera_back_rotat", this.backRotate);
        }
        return mMediaBaseDictionary;
    }

    /**
     * Description handle messages from engine
     *
     * @return always true
     */
    public boolean handleMessage(String message, Object values) {
        // Each case casts values to the type its setter expects, so a value of another type throws
        // ClassCastException.
        switch (message) {
            case "videocapture_start_capture":
                Boolean enable = (Boolean) values;
                setCaptureEnabled(enable);
                break;
            case "videocapture_fps":
                Integer fps = (Integer) values;
                setFps(fps);
                break;
            case "videocapture_set_mirror":
                Boolean mirror = (Boolean) values;
                setMirror(mirror);
                break;
            case "videocapture_set_foucs":
                Rect range = (Rect) values;
                setFocus(range);
                break;
            case "videocapture_set_rotate":
                Integer rotate = (Integer) values;
                setRotate(rotate);
                break;
            case "videocapture_set_resoultion":
                MediaSize resolution = (MediaSize) values;
                setResolution(resolution);
                break;
            case "videocapture_set_cut_picture":
                Boolean value = (Boolean) values;
                cutPicture(value);
                break;
            case "videocapture_set_orientation":
                Integer orientation = (Integer) values;
                setOrientation(orientation);
                break;
            // Facing detection and any unknown message are accepted without action, and the method
            // still returns true.
            case "videocapture_facing_detected":
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Description starts the camera capture
     *
     * @return always true
     */
    public boolean start() {
        startCamera();
        return true;
    }

    /**
     * Description when stop is called
     *
     * @return always true
     */
    public boolean stop() {
        LogUtils.getInstance().info(LOG_TAG, "->stop().");
        stopCamera();
        return true;
    }


    /**************************************************下面是摄像头处理的方法***********************************/

    private void startCamera() {
        LogUtils.getInstance().info(LOG_TAG, "->processCameraStart().");
        final CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();

        if (cameraCapture != null) {
            LogUtils.getInstance().info(LOG_TAG, "->processCameraStart().->cameraCapture.setCaptureFrameCallback()");
            // Runs for each delivered frame and fills the shared outputBuffer. A 640x480 frame
            // sets videoWidth 640 and videoHeight 480 along with the raw bytes and format, then
            // postOutputData hands on that same buffer.
            cameraCapture.setFrameCallback(new ICameraCaptureImpl.CaptureFrameCallback() {
                @Override
                public void onFrame(int facing, byte[] data, int width, int height, int format) {
                    // Frames with zero or negative width or height are dropped with a verbose log.
                    if (width > 0 && height > 0 && shouldAcceptFrame(format) && getOutputBuffer() != null) {
                        if (getOutputBuffer() != null) {
                            getOutputBuffer().setDescription("videoHeight", height);
                            getOutputBuffer().setDescription("videoWidth", width);
                            getOutputBuffer().setDescription("mediaData", data);
                            getOutputBuffer().setDescription("media_type", format);

                            postOutputData(getOutputBuffer());
                        }

                    } else {
                        LogUtils.getInstance().verbose(LOG_TAG, "processCameraStart()->cameraCapture.setCaptureFrameCallback()" +
                                "->onFrameReceive.param error.");
                    }
                }
            });
        }

        LogUtils.getInstance().info(LOG_TAG, "->processCameraStart()->cameraCapture.start(mCameraId, " +
                "new ICameraCaptureImpl.CaptureCommonCallback()");
        // Passes the cached orientation value, and the result callback only writes a log line.
        cameraCapture.startCaptureWithCallback(orientation, new ICameraCaptureImpl.CaptureCommonCallback() {
            @Override
            public void onResult(int facing, int result) {
                LogUtils.getInstance().info(LOG_TAG, "->processCameraStart()->onComplete(int cameraId, int result)");
            }
        });
    }

    private void stopCamera() {
        LogUtils.getInstance().info(LOG_TAG, "->processCameraStop().");
        final CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            // Only replaces the camera's common callback with one that logs when it fires.
            cameraCapture.setCommonCallback(new ICameraCaptureImpl.CaptureCommonCallback() {
                public void onResult(int result, int status) {
                    LogUtils.getInstance().info(LOG_TAG, "->processCameraStop()->cameraCapture.stop()->onComplete");
                }
            });
        }
    }

    private void setRotate(Integer rotate) {
        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetRotate(Integer rotate)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();

        if (cameraCapture != null) {
            // Orientation 0 routes the angle to the front camera and 1 to the back; any other
            // value leaves both cameras and both cached angles unchanged. For example, orientation
            // 1 with rotate 90 calls setBackRotation(90) and stores backRotate 90.
            if (getOrientation() == 0) {
                cameraCapture.setFrontRotation(rotate.intValue());
                LogUtils.getInstance().info(LOG_TAG, "->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
                this.frontRotate = rotate;
            }

            if (getOrientation() == 1) {
                cameraCapture.setBackRotation(rotate.intValue());
                LogUtils.getInstance().info(LOG_TAG, "->processCameraStart()->cameraCapture.setBackRotate(rotate)");
                this.backRotate = rotate;
            }
        }
    }

    private void setCaptureEnabled(final Boolean enable) {
        // true starts the camera as start() does and false stops it as stop() does. A null value
        // throws NullPointerException when unboxed.
        if (enable) {
            startCamera();
        } else {
            stopCamera();
        }
    }

    private void setMirror(Boolean enable) {
        LogUtils.getInstance().info(LOG_TAG, "HandleCameraSetMirror(Boolean enable=%b).", enable);
        // Mirroring is only cached for getDescription; nothing is sent to the camera here.
        this.mirror = enable.booleanValue();
    }

    private void setFps(Integer fps) {
        LogUtils.getInstance().info(LOG_TAG, "HandleCameraSetFPS(Integer fps=:%d).", fps);
        // Cached before the instance check, so getDescription reports this value even when no
        // camera instance exists.
        this.fps = fps;
        final CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();

        if (cameraCapture != null) {
            // The value goes to the camera as the capture mode. this.fps keeps it for
            // getDescription.
            cameraCapture.setCaptureMode(fps.intValue());
        } else {

            LogUtils.getInstance().verbose(LOG_TAG, "->HandleCameraSetFPS(fps: " + fps + " )->" +
                    "CameraCaptureImpl.getInstance()().return null");
        }

    }

    private void setOrientation(Integer orientation) {
        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetOrientation(Integer values=%d)", orientation);
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            // The requested orientation is only logged; the camera is called with option -1, and
            // the stored orientation comes from the facing its callback reports. Result 0 stores
            // that facing through updateOrientation, which later steers setRotate. Any other
            // result leaves orientation unchanged and posts cameraStatusBusy to the engine.
            cameraCapture.setCaptureOption(-1, new ICameraCaptureImpl.CaptureCommonCallback() {
                public void onResult(int facing, int result) {
                    if (result == 0) {
                        updateOrientation(facing);
                        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetOrientation(Integer values=%d)" +
                                "->cameraCapture.switchCamera->onComplete().result=AV_OK", facing);
                    }else{
                        postElementEvent(PEConst.EVENTS.cameraStatusBusy,null);
                        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetOrientation(Integer values=%d)" +
                                "->cameraCapture.switchCamera->onComplete().result!=AV_OK", facing);
                    }

                }
            });
        }
    }

    private void setFocus(Rect range) {
        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetFocus(Rect range)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            cameraCapture.setFocusArea(range);
            LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetFocus(Rect range)->cameraCapture.setFocus(range)");
        } else {
            LogUtils.getInstance().verbose(LOG_TAG, "->HandleCameraSetFocus(Rect range)->" +
                    "CameraCaptureImpl.getInstance()().return null");
        }
    }

    private void setResolution(MediaSize resolution) {
        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetResoution(Object resolution)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            // Width and height are cached only when an instance exists, so without one
            // getDescription keeps the old size. For example, a 1280x720 MediaSize sets photoWidth
            // 1280 and photoHeight 720.
            cameraCapture.setPreviewSize(resolution.getWidth(), resolution.getHeight());
            LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetResoution(Object resolution)" +
                    "->cameraCapture.setCaptrueSize(width,height)");
            this.photoWidth = resolution.getWidth();
            this.photoHeight = resolution.getHeight();
        } else {
            LogUtils.getInstance().verbose(LOG_TAG, "->HandleCameraSetResoution(Object resolution).cameraCapture is null");
        }
    }

    private void cutPicture(Object object) {
        LogUtils.getInstance().info(LOG_TAG, "->HandleCameraSetCutPicture(Boolean enable)");
        // The argument is not read; saveCameraPicture receives an empty path and only writes a log
        // line.
        String path = "";
        saveCameraPicture(path);
    }

    /**
     * Logs on every read, and setRotate reads it twice per call.
     */
    private Integer getOrientation() {
        LogUtils.getInstance().info(LOG_TAG, "->getCameraOrientation()");
        return this.orientation;
    }

    private void updateOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    private void saveCameraPicture(String path) {
        LogUtils.getInstance().info(LOG_TAG, "->SaveCameraPicture()");
    }


    /**
     * Both checks return true for any format, so the frame callback filters on size alone.
     */
    private boolean shouldAcceptFrame(int mediaType) {
        return isFrameAccepted(mediaType);
    }

    private boolean isFrameAccepted(int changeFlags) {
        return true;
    }

    /**
     * Forwards to the inherited postEvent; setOrientation uses it with a null payload for
     * cameraStatusBusy.
     */
    private void postElementEvent(int type, Object unused) {
        postEvent(type, unused);
    }

}
