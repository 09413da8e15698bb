/*
 * Connects a camera capture implementation to a stream consumer. startCapture configures the
 * shared CameraCaptureImpl and registers frameCallback, which turns each NV21 frame into a rotated
 * I420 VFrame and hands it to the IStreamPacket set through setStreamPacket; a frame with no bytes
 * is forwarded as a texture frame instead. initCapture must run before startCapture: it fills
 * previewParams from defaults and the per-device "models_rotation" profile, and both the start
 * angle and every frame's angle read those entries. Start, stop and switch completions from the
 * implementation are mapped to 0 or 1 for the caller's callbacks. After markPendingFrame, the next
 * frame that carries data is saved to external storage and reported.
 */
package com.tencent.mediasdk.opensdk;

import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.tencent.av.mediacodec.AVCEncoder;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.data.SystemDictionary;
import com.tencent.falco.utils.SPUtil;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoCapture.ICameraCaptureImpl;
import com.tencent.report.AVDataReportSelfLive;
import com.tencent.report.AVReporterAgent;
import com.tencent.report.AVReporterException;
import com.tencent.thread.ThreadCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCapture implements ICameraCapture {
    public static final String LOG_TAG = "MediaPESdk|VideoCapture";
    public static final String CACHE_DIR_SUFFIX= "/Tencent/now/cache/liveOpRte/";
    public String filePath;
    public CameraCaptureImpl cameraCapture = null;
    public int rotation = 0;     //角度, 0:0, 1:90, 2:180, 3:270 / 目前只支持0/1/2/3
    public static class PreviewParam {
        public boolean mirror = false;
        public int rotation = 0;

        public PreviewParam(boolean mirror, int rotation) {
            this.mirror = mirror;
            this.rotation = rotation;
        }
    }

    public int previewMode = 1;

    public CommonParam.CaptureParameter captureParameter = new CommonParam.CaptureParameter();//包括采集的宽，高，fps
    /**
     * Entries are null until initPreviewParams runs. frameCallback indexes this array by the
     * camera id the implementation reports, so it rejects ids outside 0 and 1 before the lookup.
     */
    public PreviewParam[] previewParams = new PreviewParam[2]; // 0 for front, 1 for back

    public ICameraCapture.CaptureCallback startCallback = null;
    public ICameraCapture.CaptureCallback stopCallback = null;
    public ICameraCapture.CaptureCallback switchCallback = null;
    public boolean isMirror = false;
    /**
     * Reused across frames and reallocated only when the frame area changes, so the array handed
     * to streamPacket is overwritten by the next frame; a consumer that keeps the data past
     * onPacket must copy it.
     */
    public byte[] rotatedBuffer = null;
    /**
     * These sizes describe the I420 layout of rotatedBuffer. For 640x480, ySize is 307200, uvSize
     * 76800, uvOffset 384000 and totalSize 460800.
     */
    public int totalSize = 0;
    public int ySize = 0;
    public int uvSize = 0;
    public int uvOffset = 0;
    /**
     * Keeps the mirror choice across sessions under "mirror_camera". It is obtained when the
     * object is constructed, so the application context must already be available then.
     */
    public SPUtil prefs = SPUtil.get(AppRuntime.getInstance().getContext(), "video_capture_camera");
    public ICameraCaptureImpl.CaptureCommonCallback startCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onResult(int cameraId, int result) {
            LogUtils.getInstance().i(LOG_TAG, " mStartCompleteCallback.onComplete cameraId = " + cameraId + ", result = " + result);

            try {
                if (startCallback != null) {
                    // Results 0 and 1003 both count as success and reach the caller as 0; any
                    // other result becomes 1, while the raw result is still stored under
                    // "share_failed_error_code". Exceptions thrown by the caller's callback are
                    // caught and logged here.
                    boolean isSuccess = (result == 0 || result == 1003);
                    startCallback.onComplete(cameraId, isSuccess ? 0 : 1);
                    SystemDictionary.getInstance().setInt("share_camera_failed", isSuccess ? 0 : 1);
                    SystemDictionary.getInstance().setInt("share_failed_error_code", result);
                }
            } catch(Exception e) {
                LogUtils.getInstance().e(LOG_TAG, " mStartCallback exception  = " + e);
            }
        }
    };

    public ICameraCaptureImpl.CaptureCommonCallback stopCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onResult(int cameraId, int result) {
            LogUtils.getInstance().i(LOG_TAG, " mStopCompleteCallback.onComplete result = " + result);

            if (stopCallback != null) {
                boolean isSuccess = (result == 0 || result == 1003);
                stopCallback.onComplete(cameraId, isSuccess ? 0 : 1);
            }
            // Cleared after firing, so a stop request notifies its caller only once; stopCapture
            // sets it again for the next request.
            stopCallback = null;
        }
    };

    public ICameraCaptureImpl.CaptureCommonCallback switchCompleteCallback = new ICameraCaptureImpl.CaptureCommonCallback() {
        @Override
        public void onResult(int cameraId, int result) {
            LogUtils.getInstance().i(LOG_TAG, String.format("mSwitchCompleteCallback.onComplete cameraId = %d, result = %d", cameraId, result));

            if (switchCallback != null) {
                boolean isSuccess = (result == 0 || result == 1003);
                switchCallback.onComplete(cameraId, isSuccess ? 0 : 1);
            }
            // Follows the same one-shot rule as the stop callback: switchCamera stores the
            // caller's callback, and it is dropped after the first completion.
            switchCallback = null;
        }
    };
    public IStreamPacket streamPacket = null;
    /**
     * Scratch space for swapping the U and V planes. It grows only when too small and is released
     * in stopCapture.
     */
    public byte[] tempBuffer = null;

    public boolean hasPendingFrame = false; //标记SDK崩溃的时刻有没有收到采集数据
    public byte[] pendingData = null;       //存储Crash时刻的采集数据

    public ICameraCaptureImpl.CaptureFrameCallback frameCallback = new ICameraCaptureImpl.CaptureFrameCallback() {
        @Override
        public void onFrame(int cameraId, byte[] data, int width, int height, int fmt) {
            // Only NV21 frames from camera ids 0 and 1 are processed; anything else is silently
            // dropped.
            if (cameraId < 0 || cameraId >= 2 || fmt != 17 /* ImageFormat.NV21 */) {
                return;
            }
            VFrame frame = new VFrame();
            frame.flip = false;
            int rotate_angle = 0;
            // Gives the total quarter turns for this camera. With rotation 0 and the front default
            // of 2, (0 + 2 + 1) % 4 gives 3, that is 270 degrees; the back default of 0 gives 1,
            // that is 90 degrees.
            int curCaptureAngle = (rotation + previewParams[cameraId].rotation + 1) % 4;

            //hasPendingFrame==true表示前一时刻SDK崩溃了，收到这一帧说明SDK恢复了
            if (hasPendingFrame) {
                // The copy is taken from the raw NV21 bytes before they are replaced by the
                // converted buffer. Only a frame with data clears the flag, so texture-only frames
                // leave the request pending.
                if (data != null) {
                    pendingData = new byte[data.length];
                    System.arraycopy(data, 0, pendingData, 0, pendingData.length);
                    hasPendingFrame = false;

                    //启动一个写文件的异步任务
                    ThreadCenter.postDelayed(restartTask, 1000);
                }
            }

            // No byte data means a texture frame: the stream gets the angle as frame.rotate,
            // together with the configured capture size, instead of rotated pixels.
            if (data == null) {
                frame.type = 1;
                frame.flip = isMirror;
                frame.captureWidth = captureParameter.width;
                frame.captureHeight = captureParameter.height;
                frame.isTexture = true;
                rotate_angle = curCaptureAngle;
            } else {
                // NV21 转 I420 并旋转
                frame.isTexture = false;
                int newYSize = width * height;
                // Reallocates only when the pixel count changes, so switching between two sizes of
                // equal area keeps the old buffer, whose length still matches.
                if (ySize != newYSize || rotatedBuffer == null) {
                    ySize = newYSize;
                    uvSize = ySize / 4;
                    uvOffset = ySize + uvSize;
                    totalSize = ySize + uvSize + uvSize;
                    rotatedBuffer = new byte[totalSize];
                }

                if (isMirror) {
                    // The last argument selects mirroring. The angle is passed in degrees, so
                    // curCaptureAngle 3 becomes 270.
                    AVCEncoder.nv21toi420androtate(rotatedBuffer, data, width, height, curCaptureAngle * 90, 1);
                } else {
                    AVCEncoder.nv21toi420androtate(rotatedBuffer, data, width, height, curCaptureAngle * 90, 0);
                }

                // 交换 U、V 平面
                if (tempBuffer == null || tempBuffer.length < uvSize) {
                    tempBuffer = new byte[uvSize];
                }
                // Three copies exchange the two chroma planes in place: the plane at ySize goes to
                // tempBuffer, the plane at uvOffset moves down to ySize, and the saved plane goes
                // to uvOffset.
                System.arraycopy(rotatedBuffer, ySize, tempBuffer, 0, uvSize);
                System.arraycopy(rotatedBuffer, uvOffset, rotatedBuffer, ySize, uvSize);
                System.arraycopy(tempBuffer, 0, rotatedBuffer, uvOffset, uvSize);
                data = rotatedBuffer;

                frame.type = 0;

                // The reported size is transposed only for quarter turns of 90 or 270 degrees.
                if (curCaptureAngle % 2 == 1) {
                    // A 640x480 capture at angle 1 or 3 is reported as 480x640.
                    int t = width;
                    width = height;
                    height = t;
                }
            }

            frame.data = data;
            frame.width = width;
            frame.height = height;
            // Stays 0 for byte frames because their pixels are already rotated; only texture
            // frames carry the angle.
            frame.rotate = rotate_angle;
            frame.cameraId = cameraId;
            // Consumer exceptions are caught here, so one failing packet does not propagate back
            // into the capture implementation.
            try {
                if (streamPacket != null) {
                    streamPacket.onPacket(frame);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * SDK崩溃时刻需要刷新的画面
     */
    public Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            // The saved frame is written first so that reportCutPictureInfo can send the path the
            // write stores in filePath.
            writePendingDataToFile();
            reportCutPictureInfo();
        }
    };

    /**
     * 不能在主线程执行，io操作阻塞
     */
    public void writePendingDataToFile() {
        long timestamp = System.currentTimeMillis();
        // The file is named by the current time in milliseconds under the cache directory on
        // external storage. If that exact file already exists, nothing is written.
        filePath = Environment.getExternalStorageDirectory().getPath() + CACHE_DIR_SUFFIX + timestamp;

        File f = new File(filePath);
        if (f.exists()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(pendingData);
            // pendingData is released only after the write succeeds. On an IOException it stays
            // set, and the stream is still closed in the finally block.
            pendingData = null;
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reportCutPictureInfo() {
        LogUtils.getInstance().i(LOG_TAG, "reportCutPictureInfo:");
        // Nothing is submitted when no reporter is registered. The report carries filePath from
        // the preceding write together with the current front-camera flag.
        if(AVReporterAgent.hasReporter()) {
            try {
                AVReporterAgent.createReportInfo(3)
                        .addString("recordDataName", "StartLiveCameraInfo")
                        .addInt("RTRExcepModule", 2231218)
                        .addInt("RTRExcepCMD", 32767)
                        .addInt("RTRExcepSubCMD", 256)
                        .addString("desc", "StartLiveCameraInfo")
                        .addInt("isBackground", AVMediaFoundation.cameraConfig.isFrontCamera ? 1: 0)
                        .addString("url", filePath)
                        .submit();
            } catch (AVReporterException e) {
                LogUtils.getInstance().e(LOG_TAG, e.getMessage());
            }
        }
    }

    private void initPreviewParams() {
        // These defaults apply when there is no profile, no matching model or a malformed entry:
        // front mirrored with rotation 2, back unmirrored with rotation 0.
        previewParams[0] = new PreviewParam(true, 2);    // 默认前置需要水平镜像
        previewParams[1] = new PreviewParam(false, 0);
        JSONObject profile = AVMediaFoundation.profile;
        if (null == profile) {
            LogUtils.getInstance().i(LOG_TAG, " initPreviewParams|  mProfile = null");
            return;
        }

        try {
            // A missing "camera" object or "models_rotation" array throws a JSONException, which
            // is caught below, so the defaults stay in force.
            JSONObject cameraOptions = profile.getJSONObject("camera");
            JSONArray models = cameraOptions.getJSONArray("models_rotation");
            if (models == null || models.length() == 0) {
                return;
            }

            String model = Build.MODEL;
            LogUtils.getInstance().i(LOG_TAG, " initPreviewParams|  model = " + model);
            for (int i = 0; i < models.length(); i++) {
                JSONObject val = models.getJSONObject(i);
                // Model names match case-insensitively, and every matching entry is applied in
                // order, not just the first.
                if (model.equalsIgnoreCase(val.getString("model"))) {
                    if (val.has("frontCamera")) {
                        JSONObject frontCamera = val.getJSONObject("frontCamera");
                        try {
                            int angle = Integer.parseInt(frontCamera.getString("angle"));
                            // The front angle is added to the default rather than replacing it, so
                            // an angle of "90" gives 2 + 1 = 3. The value is not reduced modulo 4
                            // here, but every use applies % 4.
                            previewParams[0].rotation += (angle/90); //105 -> 1
                            // Any value other than "1" turns mirroring off. A non-numeric angle
                            // skips the rest of this camera's settings, including Mirror.
                            if (frontCamera.getString("Mirror").equals("1")) {
                                previewParams[0].mirror = true;
                            } else {
                                previewParams[0].mirror = false;
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.getInstance().e(LOG_TAG, " initPreviewParams|  json format is invalid,  frontCamera =  " + frontCamera.toString());
                        }
                    }
                    if (val.has("postCamera")) {
                        JSONObject postCamera = val.getJSONObject("postCamera");
                        try {
                            int angle = Integer.parseInt(postCamera.getString("angle"));
                            // Unlike the front camera, the back angle replaces the default: "270"
                            // gives 3.
                            previewParams[1].rotation = angle/90;
                            if (postCamera.getString("Mirror").equals("1")) {
                                previewParams[1].mirror = true;
                            } else {
                                previewParams[1].mirror = false;
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.getInstance().e(LOG_TAG, " initPreviewParams|  json format is invalid,  postCamera =  " + postCamera.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.getInstance().e(LOG_TAG, " initPreviewParams|  mProfile is invalid. mProfile = " + AVMediaFoundation.profile);
            e.printStackTrace();
        }
    }

    @Override
    public void switchCamera(CaptureCallback callback) {
        if(cameraCapture == null) {
            return;
        }
        LogUtils.getInstance().i(LOG_TAG, "switchCamera.");
        switchCallback = callback;
        // The front/back flag is toggled before the implementation confirms the switch. The stored
        // "cameraid" uses 1 for front and 2 for back, matching startCapture.
        AVMediaFoundation.cameraConfig.isFrontCamera = !AVMediaFoundation.cameraConfig.isFrontCamera;
        int cameraChoice = -1;
        cameraCapture.switchCamera(cameraChoice, switchCompleteCallback);

        SystemDictionary.getInstance().setInt("cameraid", AVMediaFoundation.cameraConfig.isFrontCamera ? 1 : 2);
    }

    @Override
    public boolean isMirrorEnabled() {
        return isMirror;
    }

    @Override
    public void setPreviewRect(Rect rect) {
        if (cameraCapture != null) {
            cameraCapture.setFocusArea(rect);
        }
    }

    @Override
    public boolean startCapture(CaptureCallback callback) {
        // A second start while capture is running returns true without calling the new callback or
        // replacing the stored one.
        if (cameraCapture != null) {
            LogUtils.getInstance().e(LOG_TAG, "start repeat!");
            return true;
        }
        // This value is only logged. The rotations passed to the implementation below leave out
        // the rotation field; for example, the front default gives (2 + 1) % 4 = 3.
        int angle = (rotation + previewParams[0].rotation + 1) % 4;
        LogUtils.getInstance().i(LOG_TAG, "start." + "isMirror=" + isMirror + " angle="+angle+ " mRotation="+rotation+" rotation="+previewParams[0].rotation);
        this.startCallback = callback;

        // Size, fps and both rotations are handed to the implementation before start is called,
        // and the frame callback is attached right after it.
        cameraCapture = CameraCaptureImpl.getInstance();
        cameraCapture.setCaptureSize(captureParameter.width, captureParameter.height);
        cameraCapture.setCaptureFps(captureParameter.fps);
        // cameraId is 1 for the front camera and 0 for the back.
        int cameraId = AVMediaFoundation.cameraConfig.isFrontCamera ? 1 : 0;
        // 旋转角度/90，并取余
        cameraCapture.setFrontRotation((previewParams[0].rotation + 1) % 4);
        cameraCapture.setBackRotation((previewParams[1].rotation + 1) % 4);

        cameraCapture.start(cameraId, startCompleteCallback);
        cameraCapture.setFrameCallback(frameCallback);

        SystemDictionary.getInstance().setInt("start_share_camera", 1);
        SystemDictionary.getInstance().setInt("cameraid", cameraId == 0 ? 2 : 1);

        return true;
    }

    @Override
    public void stopCapture(CaptureCallback callback) {
        if (cameraCapture == null) {
            return;
        }
        LogUtils.getInstance().i(LOG_TAG, "stop.");
        stopCallback = callback;

        // Detaching the frame callback before stopping keeps late frames from reaching
        // streamPacket. Clearing cameraCapture below lets the next startCapture configure the
        // implementation again.
        cameraCapture.setFrameCallback((ICameraCaptureImpl.CaptureFrameCallback) null);
        cameraCapture.stopWithCallback(stopCompleteCallback);
        prefs.putBoolean("mirror_camera", isMirror);
        tempBuffer = null;
        cameraCapture = null;
        switchCallback = null;
        AVDataReportSelfLive.resetAll();
        // The start callback is cleared here, so a start completion that arrives after stop no
        // longer reaches the caller.
        startCallback = null;
    }

    @Override
    public void setParameter(IParam p) {
        // The two type checks are independent, so a parameter matching both would update both the
        // shared camera config and the capture size.
        if(p instanceof CommonParam.CameraCaptureParameter) {
            CommonParam.CameraCaptureParameter compParam = (CommonParam.CameraCaptureParameter)p;
            AVMediaFoundation.cameraConfig.setParameter(compParam);
        }
        if(p instanceof CommonParam.CaptureParameter) {
            CommonParam.CaptureParameter capParam = (CommonParam.CaptureParameter)p;
            // The reference is stored as given. While capture is running, the new size and fps are
            // pushed to the implementation at once; otherwise they apply on the next startCapture.
            captureParameter = capParam;
            if(cameraCapture!=null){
                cameraCapture.setCaptureSize(capParam.width,capParam.height);
                cameraCapture.setCaptureFps(captureParameter.fps);
                LogUtils.getInstance().i(LOG_TAG, " setCaptureParameter.setCaptrueSize mWidth:" + captureParameter.width + " mHeight:" + captureParameter.height);
            }
        }
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public void initCapture(IParam p, View view) {
        attachView(view);

        // The parameter is not read. Preview parameters are rebuilt, and the saved mirror choice,
        // defaulting to true, is restored and saved again through setMirror.
        this.initPreviewParams();
        boolean mirrorEnabled = prefs.getBoolean("mirror_camera", true);
        setMirror(mirrorEnabled);
        LogUtils.getInstance().i(LOG_TAG, "create ... setCameraMirror isMirror=" + previewParams[0].mirror);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setStreamPacket(IStreamPacket p) {
        streamPacket = p;
    }

    @Override
    public void setMirror(boolean enableMirror) {
        LogUtils.getInstance().i(LOG_TAG, "setCameraMirror isMirror=" + enableMirror);
        isMirror = enableMirror;
        // Stored immediately and again in stopCapture; frameCallback reads it on the next frame.
        prefs.putBoolean("mirror_camera", enableMirror);
    }

    @Override
    public void markPendingFrame() {
        // Has effect only while capture is running; the flag is consumed by the next frame that
        // carries data.
        if (cameraCapture != null) {
            hasPendingFrame = true;
        }
    }
}
