/*
 * Turns camera capture into a media element whose frames go downstream, and reports its capture
 * settings. Lifecycle calls and the "videocapture_start_capture" message all end in resumeCamera
 * or pauseCamera. resumeCamera builds the wrapper's source from videoSourceParams, hands it
 * captureParameter, installs a packet callback and starts capture. Each frame is written into the
 * one shared outputBuffer and posted. pauseCamera detaches the callback, stops capture and
 * destroys the source. The other messages either fill the stored parameters, which the next
 * resumeCamera passes on, or act on the wrapper at once when it exists.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.core.MediaSize;

public class VideoSourceElement extends MediaElement {

    public static final String LOG_TAG = "MediaPESdk|VideoSourceElement";

    // Video Source
    public Integer orientation = 0;
    /**
     * photoWidth, photoHeight, fps, frontRotate and backRotate hold the last values set by message
     * and are what getDescription reports.
     */
    public Integer photoWidth=0,photoHeight=0,fps=0,frontRotate=0,backRotate=0;
    public Integer cameraId = 0;
    /**
     * Shared by every frame: onPacket overwrites its "video_frame" entry each time before posting
     * it.
     */
    public MediaBuffer outputBuffer = new MediaBuffer();
    public VideoSourceWrapper videoSourceWrapper = null;
    /**
     * Filled by setFps and setResolution and passed to the wrapper on every resumeCamera.
     */
    public CommonParam.CaptureParameter captureParameter = new CommonParam.CaptureParameter();
    /**
     * Filled by setResolution, setBitmap and setBgBitmap, then passed to create on every
     * resumeCamera.
     */
    public CommonParam.BmpVideoSourceParameter videoSourceParams = new CommonParam.BmpVideoSourceParameter();
    public IStreamPacket streamPacket;
    /**
     * Passed to stopCapture in pauseCamera; it only logs.
     */
    public ICameraCapture.CaptureCallback stopCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(LOG_TAG, "mStopCompleteCallback");
        }
    };
    /**
     * Passed to switchCamera by setOrientation; it only logs the front-camera flag, with or
     * without a VideoViewHelper instance.
     */
    public ICameraCapture.CaptureCallback switchCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(LOG_TAG, "mSwitchCompleteCallback");
            VideoViewHelper videoViewHelper = VideoViewHelper.getInstance();
            if(videoViewHelper != null){
                LogUtils.getLogger().i(LOG_TAG, "setLocalView setMirror=" +AVMediaFoundation.cameraConfig.isFrontCamera);
            }
        }
    };
    /**
     * Passed to startCapture in resumeCamera; it only logs the camera id and result.
     */
    public ICameraCapture.CaptureCallback startCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            LogUtils.getLogger().i(LOG_TAG, "mStartCompleteCallback,onComplete(int cameraId, int result):" + cameraId + "," + result);
        }
    };

    /**
     * Installs the beauty renderer on the camera capture singleton before the wrapper is created,
     * so capture started later uses that renderer.
     */
    public VideoSourceElement() {
        LogUtils.getLogger().i(LOG_TAG, "   VideoSourceElement create  ");
        CameraCaptureImpl cameraCapture ;
        cameraCapture = CameraCaptureImpl.getInstance();
        cameraCapture.setFrameRender(BeautyWrapper.getInstance().getRenderer());
        videoSourceWrapper = new VideoSourceWrapper();
        LogUtils.getLogger().i(LOG_TAG, "   VideoSourceElement create over ");
    }

    /**
     * Stores the rotation for whichever camera is active now. getCameraId returns only 0 or 1, so
     * exactly one of frontRotate and backRotate changes.
     */
    private void setRotate(Integer rotate){
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceSetRotate(Integer rotate)");
        if (getCameraId() == 0) {
            LogUtils.getLogger().i(LOG_TAG, "->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
            frontRotate = rotate;
        }

        if (getCameraId() == 1) {
            LogUtils.getLogger().i(LOG_TAG, "->processCameraStart()->cameraCapture.setBackRotate(rotate)");
            backRotate = rotate;
        }
    }

    /**
     * Starting and resuming follow the same path.
     */
    private void startCamera(){
        LogUtils.getLogger().e(LOG_TAG, "->processCameraStart().");
        resumeCamera();
    }

    /**
     * Stopping and pausing follow the same path, so the source is destroyed on both.
     */
    private void stopCamera(){
        LogUtils.getLogger().i(LOG_TAG, "->processCameraStop().");
        pauseCamera();
    }

    /**
     * Runs in a fixed order: create, setCaptureParameter, setStreamPacket, then startCapture. The
     * callback is therefore in place before the first frame. A new source is created on each call,
     * because pauseCamera destroys it.
     */
    public void resumeCamera() {
        LogUtils.getLogger().i(LOG_TAG, " resumeCamera  mCaptureParameter=" + captureParameter);
        if (videoSourceWrapper != null) {
            videoSourceParams.bgBmpPath = "";
            // captureParameter starts non-null but is a public field, so create is skipped if it
            // has been set to null.
            if (captureParameter != null) {
                if(videoSourceParams.bitmap != null) {
                    LogUtils.getLogger().i(LOG_TAG, " resumeCamera  mVideoSourceParms.mBmp=" + videoSourceParams.bitmap.getWidth() + "X" + videoSourceParams.bitmap.getHeight() + " mCaptureParameter " + captureParameter.width + "X" + captureParameter.height);
                }
                videoSourceWrapper.create(videoSourceParams, null);
            }

            videoSourceWrapper.setCaptureParameter(captureParameter);

            // Every captured frame is attached to the output buffer and posted downstream
            streamPacket = new IStreamPacket() {
                @Override
                public boolean onPacket(IAVFrame avFrame) {
                    // The frame is stored in the shared buffer and that same buffer is posted. A
                    // receiver holding on to it will see the next frame replace the entry.
                    getOutputBuffer(VideoSourceElement.this).setDescription("video_frame", avFrame);
                    MediaBuffer outputBuffer = getOutputBuffer(VideoSourceElement.this);
                    postOutputData(outputBuffer);
                    return true;
                }
            };

            videoSourceWrapper.setStreamPacket(streamPacket);

            videoSourceWrapper.startCapture(startCallback);
        } else {
            LogUtils.getLogger().e(LOG_TAG, " resumeCamera  error videoSourceWrapper =" + videoSourceWrapper);
        }
    }

    @Override
    public boolean pause(){
        pauseCamera();
        return true;
    }

    @Override
    public boolean resume(){
        resumeCamera();
        return true;
    }

    @Override
    public boolean start(){
        LogUtils.getLogger().i(LOG_TAG, "   start  ");
        startCamera();
        return true;
    }

    @Override
    public boolean stop(){
        LogUtils.getLogger().i(LOG_TAG, "->stop().");
        stopCamera();
        return true;
    }

    /**
     * The callback is cleared first, so no frame is posted while capture is stopping and the
     * source is destroyed.
     */
    public void pauseCamera() {
        LogUtils.getLogger().e(LOG_TAG, "   pauseCamera  ");
        if (videoSourceWrapper != null) {
            streamPacket = null;
            videoSourceWrapper.setStreamPacket((IStreamPacket) null);
            videoSourceWrapper.stopCapture(stopCallback);
            videoSourceWrapper.destroy();
        }
    }

    @Override
    public boolean destroy() {
        videoSourceWrapper = null;
        LogUtils.getLogger().i(LOG_TAG, "->destroy.{}", this);
        return super.destroy();
    }

    @Override
    public MediaDictionary getDescription(MediaArray array) {

        if(array.contains("videocapture_values_camera_photo_width")){
            mMediaBaseDictionary.put("videocapture_values_camera_photo_width",photoWidth);
        }
        if(array.contains("videocapture_values_camera_photo_height")){
            mMediaBaseDictionary.put("videocapture_values_camera_photo_height",photoHeight);
        }
        if(array.contains("videocapture_values_camera_mirror")){
            mMediaBaseDictionary.put("videocapture_values_camera_mirror",videoSourceWrapper.isMirrorEnabled());
        }
        if(array.contains("videocapture_values_fps")){
            mMediaBaseDictionary.put("videocapture_values_fps",fps);
        }
        if(array.contains("videocapture_values_orientation")){
            mMediaBaseDictionary.put("videocapture_values_orientation",getCameraId());
        }
        if(array.contains("videocapture_values_camera_front_rotat")){
            mMediaBaseDictionary.put("videocapture_values_camera_front_rotat", frontRotate);
        }
        if(array.contains("videocapture_values_camera_back_rotat")){
            mMediaBaseDictionary.put("videocapture_values_camera_back_rotat", backRotate);
        }
        return mMediaBaseDictionary;
    }

    @Override
    public boolean handleMessage(String tag, Object message) {
        switch (tag) {
            case "videocapture_start_capture":
                Boolean capture = (Boolean)message;
                setCaptureEnabled(capture);
                break;
            case "videocapture_fps":
                Integer fps = (Integer)message;
                setFps(fps);
                break;
            case "videocapture_set_mirror":
                Boolean mirror = (Boolean)message;
                setMirror(mirror);
                break;
            case "videocapture_set_foucs":
                Rect rect = (Rect)message;
                setFocus(rect);
                break;
            case "videocapture_set_rotate":
                Integer rotate = (Integer)message;
                setRotate(rotate);
                break;
            case "videocapture_set_resoultion":
                MediaSize size = (MediaSize)message;
                setResolution(size);
                break;
            case "videocapture_set_cut_picture":
                setCutPicture((Object)(Boolean)message);
                break;
            case "videocapture_set_orientation":
                Integer values = (Integer)message;
                setOrientation(values);
                break;
            case "VideoSource_set_video_bmp":
                Bitmap videoBmp = (Bitmap) message;
                setBitmap(videoBmp);
                break;
            case "VideoSource_set_bg_bmp":
                Bitmap bgBmp = (Bitmap) message;
                setBgBitmap(bgBmp);
                break;
            case "videocapture_facing_detected":
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A null enable throws NullPointerException when it is unboxed.
     */
    private void setCaptureEnabled(Boolean enable) {
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceCapture enable=" + enable);
        if (enable) {
            startCamera();
        } else {
            stopCamera();
        }
    }

    // 0 is the front camera, 1 the back camera
    private Integer getCameraId() {
        if (AVMediaFoundation.cameraConfig.isFrontCamera) {
            cameraId = 0;
        } else {
            cameraId = 1;
        }
        LogUtils.getLogger().i(LOG_TAG, "->getCameraOrientation() mCameraId=" + cameraId);
        return cameraId;
    }

    /**
     * Unlike setBitmap, this stores the bitmap even when the wrapper is null.
     */
    private void setBgBitmap(Bitmap bmp) {
        LogUtils.getLogger().i(LOG_TAG, "HandleVideoSourceSetBgBmp aBmp=" + bmp);
        videoSourceParams.backgroundBitmap = bmp;

    }

    /**
     * The bitmap reaches the source only at the next resumeCamera, through create.
     */
    private void setBitmap(Bitmap videoBmp) {
        LogUtils.getLogger().i(LOG_TAG, "HandleVideoSourceSetBmp aBmp=" + videoBmp);
        if (videoSourceWrapper != null) {
            videoSourceParams.bitmap = videoBmp;
        }
    }

    /**
     * captureParameter takes the value, and the reported fps field keeps it.
     */
    private void setFps(Integer fps) {
        LogUtils.getLogger().i(LOG_TAG, "HandleVideoSourceSetFPS(Integer fps=:{}).", fps);
        captureParameter.fps = fps;
        this.fps = fps;
    }

    private void setFocus(Rect range) {
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceSetFocus(Rect range)");
        if (videoSourceWrapper != null) {
            videoSourceWrapper.setFocus(range);
        }
    }

    private void setMirror(Boolean enable) {
        LogUtils.getLogger().i(LOG_TAG, "HandleVideoSourceSetMirror(Boolean enable={}).", enable);
        if (videoSourceWrapper != null) {
            videoSourceWrapper.setMirror(enable);
        }
    }

    /**
     * A 1280x720 MediaSize sets captureParameter, photoWidth/photoHeight and the destination size
     * all to 1280 wide and 720 high. Capture uses this size from the next resumeCamera onward.
     */
    private void setResolution(MediaSize resolution) {
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceSetResoution(Object resolution)");
        captureParameter.width = resolution.getWidth();
        captureParameter.height = resolution.getHeight();
        photoWidth = captureParameter.width;
        photoHeight = captureParameter.height;
        videoSourceParams.dstHeight = captureParameter.height;
        videoSourceParams.dstWidth = captureParameter.width;
    }

    /**
     * The integer is not read: every such message asks the wrapper to switch camera, and
     * switchCallback is run when the switch completes.
     */
    private void setOrientation(Integer values) {
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceSetOrientation(Integer values=%d)", values);
        if (videoSourceWrapper != null) {
            videoSourceWrapper.switchCamera(switchCallback);
        }
    }

    /**
     * The argument is not read. Each message only marks a pending frame on the wrapper.
     */
    private void setCutPicture(Object mCutPicture) {
        LogUtils.getLogger().i(LOG_TAG, "->HandleVideoSourceSetCutPicture(Boolean enable)");
        if (videoSourceWrapper != null) {
            videoSourceWrapper.markPendingFrame();
        }
    }

    private boolean isValid(int value) {
        return true;
    }

    public static MediaBuffer getOutputBuffer(VideoSourceElement element) {
        return element.outputBuffer;
    }
}
