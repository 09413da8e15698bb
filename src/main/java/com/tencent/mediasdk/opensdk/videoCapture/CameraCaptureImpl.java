/*
 * Drives an Android device camera through the legacy Camera API and feeds its preview into a
 * SurfaceTexture owned by a CaptureFrameRender, reporting results to callers on the main looper.
 * start only prepares the renderer and a single camera HandlerThread; the camera is actually
 * opened in onSurfaceCreated, which posts work to that thread to open a camera, apply size, frame
 * rate and format, and start preview. Each new texture frame triggers onFrameAvailable, which
 * updates the texture and notifies the frame callback with the real size but no byte data.
 * mCaptureParameter holds what callers asked for, while mRealCaptureParameter holds what the open
 * camera actually delivers and is null while closed. Camera work is serialized on the one handler,
 * so setFrameRender must precede start, and switch, focus and parameter changes do nothing useful
 * until start has created mHandler.
 */
package com.tencent.mediasdk.opensdk.videoCapture;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.av.camera.CameraSizeComparator;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.CommonParam;
import com.tencent.mediasdk.opensdk.VideoDataUtil;
import com.tencent.mediasdk.opensdk.videoBeauty.CaptureFrameRender;
import com.tencent.mediasdk.opensdk.videoBeauty.CaptureFrameSurfaceCreatedListener;
import com.tencent.thread.ThreadCenter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Android Camera 视频采集实现
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraCaptureImpl implements ICameraCaptureImpl, CaptureFrameSurfaceCreatedListener {

    public static final String TAG = "MediaPESdk|CameraCaptureImpl";

    /**
     * Lazily created shared instance returned by getInstance; the constructor is public, so other
     * instances can still exist, but sCameraOpened below is shared by all of them.
     */
    public static CameraCaptureImpl sInstance;

    /**
     * Each of the next two flags makes its supported-list dump go to the log only on the first
     * size or frame-rate query.
     */
    public boolean mPreviewSizesLogged = false;
    public boolean mFpsLogged = false;

    /**
     * Static open flag set on the camera thread after open or switch: true for result 0 or 1003,
     * false otherwise; cleared by closeCameraInternal.
     */
    public static boolean sCameraOpened;

    /**
     * Zero means the count has not been read yet; findFrontCamera and onSurfaceCreated fill it on
     * demand, and switchCamera refuses to switch when it is below 2.
     */
    public int mCameraCount = 0;
    public Camera mCamera = null;
    /**
     * 0 after opening the front camera, 1 after the back camera, and -1 once closed; volatile
     * because getCameraId may read it off the camera thread.
     */
    public volatile int mCameraId = -1;

    /**
     * Set by start and switchCamera, cleared by stopWithCallback; when false, a late start or
     * switch result is reported to the caller as 0 instead of its real code.
     */
    public boolean mIsRunning = false;

    /**
     * Created once by the first start and reused afterwards; every camera operation is posted to
     * its looper through mHandler.
     */
    public HandlerThread mCameraThread = null;

    /**
     * Replaced and read only while holding mFrameCallbackLock, so stop can clear it without racing
     * a frame being delivered.
     */
    public CaptureFrameCallback mFrameCallback = null;
    public CaptureFrameRender mFrameRender;
    /**
     * Read only under mCameraChangeLock, which CameraChangeRunnable also takes before invoking it.
     */
    public CameraChangeCallback mCameraChangeCallback = null;
    public final Object mCameraChangeLock = new Object();
    public final Object mFrameCallbackLock = new Object();

    /**
     * Guards the compare-and-store of the requested frame rate and size so two callers cannot both
     * miss the equality check.
     */
    public final Object mParamLock = new Object();
    public final Object mPendingStartLock = new Object();

    /**
     * Captured from sFpsUpperBound at construction (27) and not changed afterwards here;
     * throttleFrames only sleeps while it exceeds the current sFpsUpperBound.
     */
    public int mFrameRateLimit = sFpsUpperBound;

    /**
     * Set by a start that finds the camera thread already running; stopWithCallback reads and
     * clears it under mPendingStartLock.
     */
    public volatile boolean mPendingStart = false;

    public SurfaceTexture mSurfaceTexture = null;
    /**
     * Allocated by setCaptureSizeInternal as width*height*3/2 bytes; when non-null, the camera is
     * in buffered-callback mode, so teardown must detach with setPreviewCallbackWithBuffer.
     */
    public byte[] mPreviewBuffer = null;

    /**
     * Null means focus mode has not been chosen for the current camera yet; start and switchCamera
     * reset it so setFocusArea chooses again. "unsupported" marks that no mode could be set.
     */
    public String mFocusMode = null;

    /**
     * Inverse of the configured 90-degree-step rotation, rebuilt on each open; setFocusArea maps
     * incoming focus rectangles through it before building Camera.Area objects.
     */
    public Matrix mInverseMatrix;

    /**
     * Requested settings; its rotation field selects the camera (0 front, anything else back, -1
     * in switchCamera toggles), and applyDefaults restores it on construction and stop.
     */
    public VideoCaptureParameter mCaptureParameter = new VideoCaptureParameter();
    /**
     * Actual settings of the open camera, recreated on each open and set to null on close; its
     * rotation is 0 for front and 1 for back.
     */
    public VideoCaptureParameter mRealCaptureParameter = null;

    /**
     * Handler on mCameraThread; null until the first start, which is why stop, switch, focus and
     * parameter setters check it first.
     */
    public Handler mHandler = null;
    /**
     * Start callback kept for the first-frame timeout; cleared once a first frame arrives or the
     * timeout fires.
     */
    public CaptureCommonCallback mCaptureCallback;
    /**
     * When mUseVideoInfo is true, mPreviewCallback ignores the camera bytes and delivers
     * mVideoInfo's data and size instead.
     */
    public VideoDataUtil.VideoInfo mVideoInfo = null;
    public boolean mUseVideoInfo = false;

    public static final String CAMERA_THREAD_NAME = "CAMERA";

    // 前后摄像头的旋转(单位为90度)
    public int mFrontRotation = 2;
    /**
     * Back camera rotation in 90-degree steps, default 0 (identity inverse matrix), while the
     * front default of 2 gives a 180-degree rotation whose inverse is itself.
     */
    public int mBackRotation = 0;

    /**
     * Logs the requested format but always records NV21 as the real pixel format; the argument is
     * not used otherwise.
     */
    private void setImageFormatInternal(int format) {
        LogUtils.getInstance().info(TAG, " setImageFromatInternalf ormat" + format);
        mRealCaptureParameter.pixelFormat = ImageFormat.NV21;
    }

    /**
     * Milliseconds a manual focus or metering area stays applied before mResetFocusRunnable clears
     * it.
     */
    public static final int FOCUS_AREA_ACTIVE_TIME = 10 * 1000;

    /**
     * Preferred range lower bound in the camera's fps*1000 units (15 fps); pickMaxUpperFpsRange
     * chooses the lower bound nearest to it.
     */
    public static final int TARGET_FPS_RANGE = 15000;
    /**
     * Static rate values are rewritten by setCaptureFpsInternal: for 25 fps they become 25000, 25
     * and 27.
     */
    public static int sFpsRange = 25000;

    //直播摄像头预览的帧率
    public static int sPreviewFps = 25;

    //帧率上限，mFrameRateLimit 大于该值时在预览回调中限帧
    public static int sFpsUpperBound = 27;


    /**
     * Id passed to start, echoed back unchanged in the start result from onSurfaceCreated.
     */
    public int mStartCameraId = 0;

    /**
     * HONEYCOMB or newer is required before the reflective front-camera lookup is attempted.
     */
    private boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls build at most one
     * instance in the common case.
     */
    public static CameraCaptureImpl getInstance() {
        if (sInstance == null) {
            synchronized (CameraCaptureImpl.class) {
                if (sInstance == null) {
                    sInstance = new CameraCaptureImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets requested parameters to their defaults and logs the device identity for later
     * diagnosis.
     */
    public CameraCaptureImpl()
    {
        mCaptureParameter.applyDefaults();
        LogUtils.getInstance().info(TAG, "Device_Tag = " + Build.MANUFACTURER + ": " + Build.MODEL
                + "Rom_Tag = " + Build.VERSION.INCREMENTAL);
    }

    /**
     * Despite its general role, this only tries the front-facing camera; null means the API level
     * is too old or no front camera opened.
     */
    private Camera openCamera() {
        if (isApiLevelSupported()) {
            return findFrontCamera();
        }
        return null;
    }

    /**
     * Must run on the camera thread before setPreviewTexture, since it fetches the renderer's
     * current texture and installs the frame listener that drives the texture path.
     */
    private void setupSurfaceTexture() {
        mSurfaceTexture = mFrameRender.getSurfaceTexture();
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // The first texture frame cancels the pending open timeout and drops the start
                // callback so a late timeout cannot report failure.
                if (mWaitingFirstFrame) {
                    LogUtils.getInstance().info(TAG, "startPreview removeDefaultUITask timeout22");
                    ThreadCenter.removeDefaultUITask(mOutputFrameTimeout);
                    mWaitingFirstFrame = false;
                    mCaptureCallback = null;
                }

                mFrameRender.updateTexture();
                // The first frame after a switch is consumed into the texture but not reported,
                // then the flag clears so later frames are delivered normally.
                if (mSwitching) {
                    mSwitching = false;
                    return;
                }

                // Data is null here because frames travel through the texture; only rotation, real
                // size and format are passed.
                synchronized (mFrameCallbackLock) {
                    if (mFrameCallback != null && mRealCaptureParameter != null) {
                        mFrameCallback.onFrame(mRealCaptureParameter.rotation,
                                null, mRealCaptureParameter.width, mRealCaptureParameter.height, mRealCaptureParameter.pixelFormat);
                    }
                }
            }
        });
    }

    /**
     * True from startPreview until the first frame arrives by either the texture listener or the
     * buffered preview callback.
     */
    public boolean                          mWaitingFirstFrame = false;
    /**
     * Milliseconds to wait for the first frame before mOutputFrameTimeout reports -2 to the start
     * callback.
     */
    public final int                        mOpenTimeout = 5000;
    /**
     * Posted on the UI thread by startPreview; if it runs, no first frame arrived in time and the
     * stored start callback gets code -2 with the requested camera selector.
     */
    public Runnable mOutputFrameTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtils.getInstance().info(TAG, "startPreview  mOutputFrameTimeOut mStartCallback=" + mCaptureCallback);
                if (mCaptureCallback != null) {
                    mCaptureCallback.onResult(mCaptureParameter.rotation, -2);
                }
                mCaptureCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the front camera and records it as id 0 with real rotation 0; on failure it returns
     * false and leaves previous fields untouched.
     */
    private boolean openFrontCamera(){
        mCamera = openCamera();
        if(mCamera == null) {
            LogUtils.getInstance().info(TAG, "openFrontCamera camera == null");
            return false;
        }

        // A successful front open with an unknown count assumes two cameras so later switches are
        // allowed.
        if(mCameraCount == 0) {
            mCameraCount = 2;
        }

        mRealCaptureParameter = new VideoCaptureParameter();
        mRealCaptureParameter.rotation = 0;
        mCameraId = 0;

        // Builds the rotation for mFrontRotation quarter turns and stores its inverse for mapping
        // focus rectangles; default 2 means 180 degrees.
        Matrix matrix = new Matrix();
        matrix.postRotate(mFrontRotation*90);
        mInverseMatrix = new Matrix();
        matrix.invert(mInverseMatrix);
        LogUtils.getInstance().info(TAG, "openFrontCamera success");
        return true;
    }

    /**
     * Camera.open() opens the first back-facing camera or returns null; success records id 1 and
     * real rotation 1.
     */
    private boolean openBackCamera() {
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            // Releases any half-opened camera so a failed attempt does not keep the device locked.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            LogUtils.getInstance().info(TAG, "openBackCamera exception" + e.getStackTrace());
            return false;
        }
        if (mCamera == null) {
            LogUtils.getInstance().info(TAG, "openBackCamera camera == null");
            return false;
        }
        mRealCaptureParameter = new VideoCaptureParameter();
        mRealCaptureParameter.rotation = 1;
        mCameraId = 1;

        Matrix matrix = new Matrix();
        matrix.postRotate(mBackRotation*90);
        mInverseMatrix = new Matrix();
        matrix.invert(mInverseMatrix);

        LogUtils.getInstance().info(TAG, "openBackCamera success");
        return true;
    }

    /**
     * Uses reflection to read each camera's CameraInfo.facing and opens the first front-facing
     * camera that succeeds; any reflective or open failure is logged and null is returned.
     */
    private Camera findFrontCamera() {
        Camera selected = null;
        try {
            Class clzCamera = Class.forName("android.hardware.Camera");
            if(mCameraCount == 0) {
                mCameraCount = getNumberOfCameras();
            }
            if(mCameraCount < 1) {
                return selected;
            }

            Class clzCameraInfo = Class.forName("android.hardware.Camera$CameraInfo");
            Object cameraInfo = null;
            if (clzCameraInfo != null) {
                cameraInfo = clzCameraInfo.newInstance();
            }
            Field fieldFacing = null;
            if (cameraInfo != null) {
                fieldFacing = cameraInfo.getClass().getField("facing");
            }
            Method getCameraInfo = clzCamera.getMethod("getCameraInfo", Integer.TYPE, clzCameraInfo);

            if(getCameraInfo != null && clzCameraInfo != null && fieldFacing != null) {
                // The loop stops as soon as a camera opens; a RuntimeException from open leaves
                // selected null, so the next front-facing camera, if any, is tried.
                for (int i = 0; i < mCameraCount && selected == null; i++) {
                    getCameraInfo.invoke(null, i, cameraInfo);
                    int facing = fieldFacing.getInt(cameraInfo);
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            Method meth = clzCamera.getMethod("open", Integer.TYPE);
                            if (meth != null) {
                                selected = (Camera)meth.invoke(null, i);
                            }
                        } catch (RuntimeException e){
                            LogUtils.getInstance().info(TAG, "openFrontFacingCamera", e);
                            selected = null;
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera NoSuchMethodException", e);
        } catch (NoSuchFieldException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera InvocationTargetException", e);
        } catch (InstantiationException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera InstantiationException", e);
        } catch (SecurityException e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera SecurityException", e);
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "openFrontFacingCamera", e);
        }

        return selected;
    }

    /**
     * Stops preview, detaches the preview callback, releases the camera and resets open state; it
     * does nothing unless both mCamera is set and sCameraOpened is true.
     */
    public void closeCameraInternal() {
        LogUtils.getInstance().info(TAG, "closeInternal begin.");
        if (mCamera == null || sCameraOpened == false) {
            LogUtils.getInstance().info(TAG, "Camera not open.");
            return;
        }

        mCamera.stopPreview();

        // The detach call must match how the callback was installed; a set preview buffer means
        // buffered mode, and the buffer is dropped so the next size setup reallocates it.
        try {
            if (mPreviewBuffer != null) {
                mCamera.setPreviewCallbackWithBuffer(null);
                mPreviewBuffer = null;
            } else {
                mCamera.setPreviewCallback(null);
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, e.getMessage());
        }

        // After release the real parameters become null and mCameraId -1, which isFrontCamera,
        // getParameter and getCameraId report.
        mCamera.release();
        mCamera = null;
        sCameraOpened = false;
        mRealCaptureParameter = null;
        mCameraId = -1;
        LogUtils.getInstance().info(TAG, "closeInternal end.");
    }

    /**
     * Guards stopWithCallback against reentry until its posted work completes.
     */
    public boolean                          mStopping = false;
    /**
     * Guards start against reentry; onSurfaceCreated clears it when the open attempt finishes.
     */
    public boolean                          mStarted = false;
    public boolean                          mSwitching = false;
    public final long                       mFrameWaitTimeout = 2000;
    public long                             mLastFrameTime = 0;
    public int                              mPreviewFrameCount = 0;
    /**
     * Reused crop target for mPreviewCallback, reallocated only when the cropped size changes.
     */
    public byte[]                           mConvertBuffer = null;

    /**
     * Byte-array preview path: throttles, optionally substitutes mVideoInfo, crops to the
     * requested aspect ratio and hands the frame to the frame callback, then returns the buffer to
     * the camera.
     */
    public Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onPreviewFrame(byte[] data, final Camera camera) {
            throttleFrames();
            if (mUseVideoInfo) {
                mRealCaptureParameter.width = mVideoInfo.width;
                mRealCaptureParameter.height = mVideoInfo.height;
                data = mVideoInfo.data;
            }

            // Frames whose length is not width*height*3/2 are dropped with a log; for 640x480 the
            // expected length is 460800.
            if (data.length == mRealCaptureParameter.width * mRealCaptureParameter.height * 3 / 2) {
                byte[] src = data;
                int w = mRealCaptureParameter.width;
                int h = mRealCaptureParameter.height;
                // Cross-multiplied aspect comparison crops the longer dimension: real 640x480 with
                // requested 640x368 gives 235520 < 307200, so height becomes 368; real 1280x720
                // with requested 640x480 gives 614400 > 460800, so width becomes 960.
                if (w*mCaptureParameter.height != h*mCaptureParameter.width) {
                    if (w*mCaptureParameter.height > h*mCaptureParameter.width) {
                        w = h*mCaptureParameter.width/mCaptureParameter.height;
                    } else {
                        h = w*mCaptureParameter.height/mCaptureParameter.width;
                    }

                    if (mConvertBuffer == null || mConvertBuffer.length != w * h * 3 /2) {
                        mConvertBuffer = new byte[w*h*3/2];
                    }

                    VideoDataUtil.cropI420(data, mRealCaptureParameter.width, mRealCaptureParameter.height, mConvertBuffer, w, h);
                    src = mConvertBuffer;
                }

                synchronized (mFrameCallbackLock) {
                    if (mFrameCallback != null) {
                        mFrameCallback.onFrame(mRealCaptureParameter.rotation, src, w, h, mRealCaptureParameter.pixelFormat);
                    }
                }
            } else {
                LogUtils.getInstance().info(TAG, "onPreviewFrame data len mismatch");
            }

            // Handing the buffer back lets the camera deliver the next frame in buffered mode.
            if (mPreviewBuffer != null && mCamera != null) {
                mCamera.addCallbackBuffer(mPreviewBuffer);
            }
        }
    };

    /**
     * Marks capture stopped, resets requested parameters and posts the close to the camera thread,
     * where the frame callback is cleared before the camera is released so no frame reaches a
     * stale consumer.
     */
    @Override
    public void stopWithCallback(final CaptureCommonCallback stopCallback) {
        LogUtils.getInstance().info(TAG, "stop begin");
        if (mStopping) {
            LogUtils.getInstance().info(TAG, " already stop .");
            return ;
        }

        mStopping = true;

        mIsRunning = false;
        // Without a handler no start ever happened, so nothing is closed and the callback is not
        // invoked.
        if (mHandler == null) {
            mStopping = false;
            return;
        }

        mCaptureParameter.applyDefaults();

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().info(TAG, "stop run");

                // The real rotation (0 front, 1 back) is captured before close nulls the
                // parameters, so the stop callback reports which camera was active, or -1 if none.
                int cameraId = -1;
                if (mRealCaptureParameter != null) {
                    cameraId = mRealCaptureParameter.rotation;
                }
                synchronized (mFrameCallbackLock) {
                    mFrameCallback = null;
                }
                closeCameraInternal();
                mSurfaceTexture = null;

                // Any pending-start request recorded by a repeated start is consumed and cleared
                // here under its lock.
                boolean hasPendingStart = false;
                synchronized (mPendingStartLock) {
                    hasPendingStart = mPendingStart;
                    mPendingStart = false;
                }

                mStopping = false;

                // The stop result is always 0 and is delivered on the main looper.
                if (stopCallback != null) {
                    AVUILoopProxy.postTaskToMainLooper(new CaptureCommonCallbackRunnable(cameraId, 0, stopCallback));
                }
                LogUtils.getInstance().info(TAG, "stop end.");
            }
        });
    }

    /**
     * Records the callback and requested camera, configures the renderer with the requested size
     * and registers this object for surface creation; the camera opens later in onSurfaceCreated.
     */
    @Override
    public void start(int cameraId, final CaptureCommonCallback callback) {
        LogUtils.getInstance().info(TAG,"start begin.");
        if (mStarted) {
            LogUtils.getInstance().info(TAG," already start .");
            return;
        }

        mStartCameraId = cameraId;

        mStarted = true;
        mIsRunning = true;

        mCaptureCallback = callback;

        mCaptureParameter.rotation = cameraId;
        // Registration must precede onCreate so the surface-created notification reaches
        // onSurfaceCreated.
        mFrameRender.setSurfaceCreatedListener(this);
        Map<String, Object> params = new HashMap<>();
        params.put("width", mCaptureParameter.width);
        params.put("height", mCaptureParameter.height);
        mFrameRender.setParams(params);
        mFrameRender.onCreate();

        mFocusMode = null;

        // The camera thread and handler are created only once; a later start just flags a pending
        // start instead of creating another thread.
        if (mCameraThread == null) {
            mCameraThread = new HandlerThread(CAMERA_THREAD_NAME);
            mCameraThread.start();
            mHandler = new Handler(mCameraThread.getLooper());
        } else {
            synchronized (mPendingStartLock) {
                mPendingStart = true;
            }
        }
    }

    /**
     * Requires mHandler to be set by start; all camera calls run in posting order on the camera
     * thread.
     */
    private void runOnCameraThread(Runnable r) {
        mHandler.post(r);
    }

    /**
     * Carries a camera id, result code and callback so the result can be posted to the main looper
     * and delivered there; a null callback is skipped.
     */
    public class CaptureCommonCallbackRunnable implements Runnable {
        public int cameraId = 0;
        public CaptureCommonCallback callback = null;
        public int resultCode = 0;

        public CaptureCommonCallbackRunnable(int aCameraId, int aResultCode,
                                             CaptureCommonCallback callback) {
            this.cameraId = aCameraId;
            this.callback = callback;
            this.resultCode = aResultCode;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onResult(cameraId, resultCode);
            }
        }
    }

    /**
     * Closes the current camera and opens the requested one on the camera thread, then posts a
     * result code: 0 on success, 1 on open or preview failure, 1003 if already on that camera,
     * 1004 if not started or fewer than two cameras.
     */
    @Override
    public void switchCamera(final int cameraId, final CaptureCommonCallback callback) {
        LogUtils.getInstance().info(TAG,"switchCamera| cameraId:" + cameraId);

        mIsRunning = true;

        // With no camera thread the 1004 result is delivered synchronously on the caller's thread.
        if (mHandler == null) {
            if (callback != null) {
                callback.onResult(cameraId, 1004);
            }
            return;
        }

        mCaptureParameter.rotation = cameraId;
        mFocusMode = null;

        // Set before posting so the first texture frame of the new camera is not passed to the
        // frame callback.
        mSwitching = true;

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {

                int result = 1004;

                if (sCameraOpened == false) {
                    LogUtils.getInstance().info(TAG, "switchCamera| cupture not started.");
                } else {
                    if (mCameraCount < 2 || mCamera == null) {
                        LogUtils.getInstance().info(TAG, "switchCamera| camera number less than 2.");
                    } else {
                        // A requested selector of -1 toggles: real rotation 0 becomes 1 and 1
                        // becomes 0.
                        if (mCaptureParameter.rotation == -1) {
                            if (mRealCaptureParameter.rotation == 0) {
                                mCaptureParameter.rotation = 1;
                            } else if (mRealCaptureParameter.rotation == 1) {
                                mCaptureParameter.rotation = 0;
                            }
                        }

                        if (mCaptureParameter.rotation == mRealCaptureParameter.rotation) {
                            LogUtils.getInstance().info(TAG,"switchCamera| current camera is "
                                    + "already " + mCaptureParameter.rotation);
                            result = 1003;
                        } else {
                            // The old camera must be released before opening the other one, since
                            // the open calls replace mCamera.
                            closeCameraInternal();

                            // Re-fetches the renderer's texture and reinstalls the frame listener
                            // before it is attached to the new camera.
                            setupSurfaceTexture();
                            if (mSurfaceTexture == null) {
                                LogUtils.getInstance().info(TAG, "switchCamera| mSurfaceTexture == null");
                            }

                            if (mCaptureParameter.rotation == 0) {
                                openFrontCamera();
                            } else {
                                openBackCamera();
                            }

                            if (mCamera != null){
                                try {
                                    mCamera.setPreviewTexture(mSurfaceTexture);
                                    try {
                                        setCaptureSizeInternal(mCaptureParameter.width, mCaptureParameter.height);
                                        setCaptureFpsInternal(mCaptureParameter.frameRate);
                                        setImageFormatInternal(mCaptureParameter.pixelFormat);
                                    } catch (Exception e) {
                                        LogUtils.getInstance().info(TAG, "switchCamera| setcamre params error"
                                                + e.getMessage());
                                    }
                                    // Posts a focus reset that runs after this runnable, so focus
                                    // mode is chosen once preview has started.
                                    setFocusArea(null);
                                    startPreview();
                                    result = 0;
                                } catch (Exception e) {
                                    LogUtils.getInstance().info(TAG, "switchCamera| startPreview error" + e.getMessage());
                                    result = 1;
                                }
                            } else {
                                LogUtils.getInstance().info(TAG, "switchCamera| openCamera failed.");
                                result = 1;
                            }
                        }
                    }
                }

                // Open state after a switch mirrors the result: 0 or 1003 mark it open, any other
                // result marks it closed.
                if (result == 0 || result == 1003) {
                    sCameraOpened = true;
                } else {
                    sCameraOpened = false;
                }

                if (callback != null) {
                    LogUtils.getInstance().info(TAG,"start fCallback mIsRunning=" + mIsRunning);
                    // If stop ran meanwhile, mIsRunning is false and the caller receives 0 instead
                    // of the computed code.
                    if (mIsRunning){
                        AVUILoopProxy.postTaskToMainLooper(new CaptureCommonCallbackRunnable(mCaptureParameter.rotation, result, callback));
                    } else {
                        AVUILoopProxy.postTaskToMainLooper(new CaptureCommonCallbackRunnable(mCaptureParameter.rotation, 0, callback));
                    }
                }
            }
        });
    }

    /**
     * Records the frame rate, updates the static rate values and applies the chosen preview fps
     * range; if setParameters rejects the range, it retries with the single-rate
     * setPreviewFrameRate.
     */
    private void setCaptureFpsInternal(int fps) throws RuntimeException {
        LogUtils.getInstance().info(TAG, "setCaptrueFpsInternal| fps =" + fps);
        mRealCaptureParameter.frameRate = fps;

        // For fps 20 this sets 20000, 20 and 22, which makes the constructor-time limit of 27
        // exceed the bound and enables throttleFrames.
        sFpsRange = fps * 1000;
        sPreviewFps = fps;
        sFpsUpperBound = sPreviewFps+2;

        Camera.Parameters parameters = mCamera.getParameters();

        // The range list is in fps*1000 units; a null choice leaves the camera's current range
        // unchanged.
        int[] fpsRange = selectFpsRange(parameters.getSupportedPreviewFpsRange(), fps);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }

        try {
            mCamera.setParameters(parameters);
            LogUtils.getInstance().info(TAG, "mCamera.setParameters ok");
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "setCaptrueFpsInternal| exception" + e.getMessage());

            if (mCamera != null) {
                try {
                    parameters = mCamera.getParameters();
                    parameters.setPreviewFrameRate(fps);
                    mCamera.setParameters(parameters);
                } catch (Exception e2) {
                    LogUtils.getInstance().info(TAG, "setCaptrueFpsInternal| " +
                            "exception 2" + e2.getMessage());
                }
            }
        }
    }

    /**
     * Chooses a supported preview size near the request, applies it with zoom reset to 0, then
     * reads back what the camera accepted and sizes the preview buffer from that.
     */
    private void setCaptureSizeInternal(int width, int height) throws RuntimeException {
        if(mCamera == null) {
            LogUtils.getInstance().info(TAG, "openCamera camera == null");
            return;
        }

        Camera.Parameters param = null;

        try {
            param = mCamera.getParameters();
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "getParameters exception", e);
        }

        if (param == null) {
            LogUtils.getInstance().info(TAG, "getParameters parameters == null ");
            return;
        }

        try {
            // Supported sizes are read reflectively; any failure here leaves the real width and
            // height as they were and continues.
            Method mGetSupportedPreviewSizes = param.getClass().getMethod("getSupportedPreviewSizes");
            if (mGetSupportedPreviewSizes != null) {
                List<Camera.Size> list = (List<Camera.Size>) mGetSupportedPreviewSizes.invoke(param);
                if (list != null) {
                    Size previewSize = findOptimalPreviewSize(list, width, height);
                    if (previewSize != null) {
                        mRealCaptureParameter.width = previewSize.width;
                        mRealCaptureParameter.height = previewSize.height;
                    } else {

                        // Used when no supported size is at least as large as the request in both
                        // dimensions.
                        mRealCaptureParameter.width = 640;
                        mRealCaptureParameter.height = 480;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three specific device models are forced to 320x240 to keep memory use small, overriding
        // the chosen size.
        boolean isSamsungI9003Tag =
                android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
                        && android.os.Build.MODEL.equalsIgnoreCase("GT-I9003");

        boolean isSamsungI9220Tag =
                android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
                        && android.os.Build.MODEL.equalsIgnoreCase("GT-I9220");

        boolean isSamsungI7000Tag =
                android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
                        && android.os.Build.MODEL.equalsIgnoreCase("GT-I7000");

        //将预览尺寸调整到一个很小的值以减少内存占用
        if (isSamsungI9003Tag || isSamsungI9220Tag || isSamsungI7000Tag) {
            mRealCaptureParameter.width = 320;
            mRealCaptureParameter.height = 240;
        }

        param.setPreviewSize(mRealCaptureParameter.width, mRealCaptureParameter.height);

        //重置Zoom为0
        LogUtils.getInstance().info(TAG, "camera default zoom:%d", param.getZoom());
        // Zoom is reset so a camera reopened after a switch starts unzoomed.
        param.setZoom(0);
        try {
            mCamera.setParameters(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The camera may adjust the requested size, so the real width and height are taken
            // from what it reports.
            param = mCamera.getParameters();
            if (param != null) {
                mRealCaptureParameter.width = param.getPreviewSize().width;
                mRealCaptureParameter.height = param.getPreviewSize().height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if reading back fails, so the buffer always matches the width and height
            // now recorded; 640x480 gives 460800 bytes.
            mPreviewBuffer = new byte[mRealCaptureParameter.width * mRealCaptureParameter.height * 3 / 2];
        }

        LogUtils.getInstance().info(TAG, "setCaptrueSizeInternal width:" + mRealCaptureParameter.width + "height:" + mRealCaptureParameter.height);
    }

    /**
     * Installs a buffered callback that only detects the first frame and recycles the buffer,
     * starts preview, then arms the first-frame timeout; mPreviewBuffer and mCamera must already
     * be set.
     */
    public void startPreview() {
        LogUtils.getInstance().info(TAG, " startPreview ");
        mCamera.addCallbackBuffer(mPreviewBuffer);
        mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Whichever path sees the first frame first, this callback or the texture
                // listener, cancels the timeout; the other then finds the flag cleared.
                if (mWaitingFirstFrame) {
                    LogUtils.getInstance().info(TAG, "startPreview removeDefaultUITask timeout");
                    ThreadCenter.removeDefaultUITask(mOutputFrameTimeout);
                    mWaitingFirstFrame = false;
                    mCaptureCallback = null;
                }
                // Returning the buffer keeps frames flowing, since buffered mode delivers nothing
                // without a free buffer.
                camera.addCallbackBuffer(data);
            }
        });
        mCamera.startPreview();

        // Any earlier timeout is removed before posting a fresh one, so only the latest start or
        // restart can time out.
        mWaitingFirstFrame = true;
        ThreadCenter.removeDefaultUITask(mOutputFrameTimeout);
        LogUtils.getInstance().info(TAG, "startPreview set timeout=");
        ThreadCenter.postDelayedUITask(mOutputFrameTimeout, mOpenTimeout);
    }

    /**
     * Takes quarter turns and only affects cameras opened after the call, when the inverse matrix
     * is rebuilt.
     */
    public void setFrontRotation(int rotation) {
        mFrontRotation = rotation;
    }

    public void setBackRotation(int rotation) {
        mBackRotation = rotation;
    }

    /**
     * Sorts with CameraSizeComparator, then keeps the first size at least as large as requested as
     * a fallback and returns the first such size with exactly the requested aspect ratio if there
     * is one.
     */
    private Size findBestPreviewSize(List<Size> sizes, int expectWidth, int expectHeight) {
        if (sizes == null) {
            return null;
        }

        Size optimalSize = null;
        Size bestSize = null;

        // Sorting changes the caller's list in place; which candidate comes first depends on the
        // comparator's order.
        Collections.sort(sizes, new CameraSizeComparator());

        for (Size size : sizes) {
            if (size.width >= expectWidth && size.height >= expectHeight) {

                if (optimalSize == null) {
                    LogUtils.getInstance().info(TAG, "better size width: " + size.width + "height: " + size.height);
                    optimalSize = size;
                }

                // Aspect equality is tested by cross-multiplying in long: for 1280x720 requested,
                // 1920x1080 gives 1382400 on both sides and is taken, while 1280x960 gives 921600
                // against 1228800.
                long diff1 = (long) size.width * expectHeight;
                long diff2 = (long) size.height * expectWidth;
                if (diff1 == diff2) {
                    bestSize = size;

                    LogUtils.getInstance().info(TAG, "best size width: " + size.width + "height: " + size.height
                            + "w*h1: " + diff1 + "w*h2: " + diff2);
                    break;
                }
            }
        }

        return bestSize != null ? bestSize : optimalSize;
    }

    /**
     * Returns an exact width and height match if supported, otherwise delegates to
     * findBestPreviewSize; a null result there makes the caller fall back to 640x480.
     */
    private Size findOptimalPreviewSize(List<Size> previewSizeList, int expectWidth, int expectHeight) {
        Size selectSize = null;
        LogUtils.getInstance().info(TAG, "getOptimalEqualPreviewSize enter, w= " + expectWidth + ",h=" + expectHeight);

        if (mPreviewSizesLogged == false) {
            String previewSizeStr = "previewSizeList{";
            for (Size size : previewSizeList) {
                previewSizeStr += String.format("(%d, %d),", size.width, size.height);
            }
            previewSizeStr += "}";
            LogUtils.getInstance().info(TAG, previewSizeStr);
            mPreviewSizesLogged = true;
        }

        // A request of 640x368 is looked up as 640x480, so mPreviewCallback later crops 480 rows
        // down to 368.
        if (expectWidth == 640 && expectHeight == 368) {
            expectHeight = 480;
        }

        for (Size size : previewSizeList) {
            if (size.width == expectWidth && size.height == expectHeight) {
                selectSize = size;
                LogUtils.getInstance().info(TAG, "previewsize ,w= " + expectWidth + ",h=" + expectHeight);
                break;
            }
        }

        if (selectSize == null) {
            return findBestPreviewSize(previewSizeList, expectWidth, expectHeight);
        } else {
            return selectSize;
        }
    }

    /**
     * Delivers a camera-change notification holding mCameraChangeLock, so the callback cannot be
     * swapped mid-call by setCameraChangeCallback.
     */
    public class CameraChangeRunnable implements Runnable {
        public int cameraId = -1;

        public CameraChangeRunnable(int aCameraId) {
            cameraId = aCameraId;
        }

        @Override
        public void run() {
            LogUtils.getInstance().info(TAG, "onCameraChangeCallback run.");
            synchronized (mCameraChangeLock) {
                if (mCameraChangeCallback != null) {
                    mCameraChangeCallback.onCameraChanged(cameraId);
                }
            }
        }
    }

    @Override
    public boolean isCameraOpened() {
        return sCameraOpened;
    }

    public long                             mFrameStartTime = 0;
    public int                              mSleepCount = 0;
    public long                             mTotalSleepTime = 0;
    public int                              mFrameCounter = 0;

    /**
     * Paces byte-array frames to the real frame rate by sleeping on the callback thread, counting
     * frames within a window that restarts every frameRate frames.
     */
    public void throttleFrames() {
        int captureFrameRate = 25;
        if (mRealCaptureParameter != null) {
            captureFrameRate = mRealCaptureParameter.frameRate;
        }

        // Throttling is active only when the limit captured at construction exceeds the current
        // upper bound; at 25 fps the bound is 27 and nothing sleeps.
        if (mFrameRateLimit <= sFpsUpperBound) {
            return;
        }

        // At 20 fps the interval is 50 ms, so frame n of a window is due n*50 ms after the window
        // start.
        long frameInterval = 1000/captureFrameRate;

        long currentTime = System.currentTimeMillis();
        mFrameCounter++;
        // Example: frame 3 arriving 120 ms into the window is due at 150 ms, so it sleeps 30 ms.
        if (currentTime - mFrameStartTime < mFrameCounter * frameInterval) {
            try {
                long sleepTime = 0;

                if (currentTime - mFrameStartTime >= 0) {
                    sleepTime = mFrameCounter * frameInterval - (currentTime - mFrameStartTime);

                    // Sleeps are capped below one interval and skipped if negative, so a late or
                    // far-early frame never stalls the thread for long.
                    if (sleepTime < 0 || sleepTime >= frameInterval) {
                        sleepTime = 0;
                    }
                    Thread.sleep(sleepTime);
                    mSleepCount++;
                    mTotalSleepTime += sleepTime;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After frameRate frames the window restarts from the current time, dropping accumulated
        // drift.
        if (mFrameCounter >= captureFrameRate) {
            mFrameStartTime = System.currentTimeMillis();
            mFrameCounter = 0;
        }
    }

    /**
     * Stores the requested rate under mParamLock and, if a camera is open, restarts preview with
     * the new rate on the camera thread; an unchanged rate is ignored.
     */
    @Override
    public void setCaptureFps(final int fps) {

        LogUtils.getInstance().info(TAG, "setCapture fps: " + fps);

        synchronized (mParamLock) {
            if (mCaptureParameter.frameRate == fps) {
                return;
            }

            mCaptureParameter.frameRate = fps;
        }

        // With no open camera only the request is stored; it is applied by the next open in
        // onSurfaceCreated or switchCamera.
        if (mHandler != null && mCamera != null) {
            runOnCameraThread(new Runnable() {
                @Override
                public void run() {
                    if (mCamera == null) {
                        return;
                    }

                    // Preview must be stopped and the callback detached before changing the range;
                    // startPreview reinstalls the callback and re-arms the first-frame timeout.
                    try {
                        if (mPreviewBuffer != null) {
                            mCamera.setPreviewCallbackWithBuffer(null);
                        } else {
                            mCamera.setPreviewCallback(null);
                        }
                        mCamera.stopPreview();
                        setCaptureFpsInternal(fps);
                        startPreview();
                    } catch (Exception e) {
                        LogUtils.getInstance().info(TAG, "setCameraParaDynamic error", e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stores the requested size under mParamLock and, if a camera is open, reapplies it on the
     * camera thread with a preview restart; an unchanged size is ignored.
     */
    @Override
    public void setCaptureSize(final int width, final int height) {

        LogUtils.getInstance().info(TAG, "setCaptrueSize width: " + width + " height: " + height);

        synchronized (mParamLock) {
            if (mCaptureParameter.width == width && mCaptureParameter.height == height) {
                return;
            }

            mCaptureParameter.width = width;
            mCaptureParameter.height = height;
        }

        if (mHandler != null && mCamera != null) {
            runOnCameraThread(new Runnable() {
                @Override
                public void run() {
                    if (mCamera == null) {
                        return;
                    }

                    try {
                        if (mPreviewBuffer != null) {
                            mCamera.setPreviewCallbackWithBuffer(null);
                        } else {
                            mCamera.setPreviewCallback(null);
                        }

                        mCamera.stopPreview();
                        setCaptureSizeInternal(width, height);
                        // The renderer gets both requested and real sizes, since the camera may
                        // deliver a different size or aspect ratio than requested.
                        mFrameRender.setViewport(mCaptureParameter.width, mCaptureParameter.height, mRealCaptureParameter.width, mRealCaptureParameter.height);
                        startPreview();

                        LogUtils.getInstance().info(TAG, "setCaptrueSize width: " + width + " height: " + height);
                        LogUtils.getInstance().info(TAG, "setCameraPara  mRealCaptureParameter.width =" + mRealCaptureParameter.width + " mRealCaptureParameter.height=" + mRealCaptureParameter.height);
                    } catch (Exception e) {
                        LogUtils.getInstance().verbose(TAG, "setCameraParaDynamic error", e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Picks the largest supported single rate between 10 and the request, otherwise the smallest
     * supported rate above it, otherwise the request itself; with rates 15, 24 and 30 and a
     * request of 25 it returns 24.
     */
    private int getPreviewFps(int expectFps, Camera.Parameters param) {
        int targetFps = 10;

        int fps = expectFps;
        try {
            Method mGetSupportedPreviewFpsRange = param.getClass().getMethod("getSupportedPreviewFrameRates");
            if (mGetSupportedPreviewFpsRange != null) {
                List<Integer> list = (List<Integer>) mGetSupportedPreviewFpsRange.invoke(param);
                if (list != null) {
                    boolean findValidTag = false;

                    if (mFpsLogged == false) {
                        for (Integer value : list) {
                            LogUtils.getInstance().info(TAG, "supported fps = " + value);
                        }

                        mFpsLogged = true;
                    }

                    // Each accepted value raises the lower bound, so the loop ends on the largest
                    // supported rate within range.
                    for (Integer value : list) {
                        if (value <= expectFps && value >= targetFps) {
                            targetFps = value;
                            findValidTag = true;
                        }
                    }

                    // With a request of 5 nothing lies in range, so the smallest rate of at least
                    // 5 is used: 15 from the list above.
                    if (findValidTag == false) {
                        LogUtils.getInstance().info(TAG, "not find valid fps = " + fps);

                        targetFps = expectFps;
                        for (Integer value : list) {
                            if (value >= expectFps) {
                                if (targetFps == expectFps || value <= targetFps) {
                                    targetFps = value;
                                }
                            }
                        }
                    }

                    fps = targetFps;
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "getSupportedPreviewFrameRates error = ", e);
        }

        LogUtils.getInstance().info(TAG, "getPreviewFPS fps = " + fps);
        return fps;
    }

    /**
     * Chooses a range whose lower bound is at least the wanted value with the smallest summed
     * distance, ties going to the smaller upper bound; otherwise chooses the lower bound closest
     * below the wanted value.
     */
    private int[] getBestFps(List<int[]> fpsList, int fps_wanted) {
        int[] nDstItem = null;

        LogUtils.getInstance().info(TAG, "getBestFps[fps_wanted=" + fps_wanted + "]");

        int val = Integer.MAX_VALUE;

        ArrayList<int[]> list = new ArrayList<int[]>();
        {
            // Example at 25000: [25000,30000] sums to 5000 and beats [30000,30000] at 10000.
            for (int[] fps : fpsList) {
                if (fps[0] >= fps_wanted) {
                    list.add(fps);
                }
            }


            if (list.size() > 0) {
                // 存在符合条件的
                // 1. 取差值和最小的
                // 2. 差值和一样时取上限更小的

                LogUtils.getInstance().info(TAG, "getBestFps request count=" + list.size());

                for (int[] fps : list) {
                    int valNew = (fps[0] - fps_wanted) + (fps[1] - fps_wanted);
                    if (valNew < val) {
                        // 差值更小
                        val = valNew;
                        nDstItem = fps;
                    } else if (valNew == val) {
                        // 差值一样, 取上限更小的
                        if (fps[1] - fps_wanted < nDstItem[1] - fps_wanted) {
                            nDstItem = fps;
                        }
                    }
                }

                LogUtils.getInstance().info(TAG,
                        "getBestFps max nDstItem=" + nDstItem[0] + "X" + nDstItem[1]);
                return nDstItem;
            } else {
                // 不存在符合条件的
                // 1. 取下限和期望值差值较小的
                // 2. 差值一样的，如果上限都比期望值大，取上限较小的，否则，两个上限都比期望值小，取上限较大的

                for (int[] fps : fpsList) {

                    // Only ranges starting below the wanted value compete here; among equal
                    // distances, an upper bound not below the target beats one below it, and among
                    // two below it the larger wins.
                    if (fps[0] < fps_wanted) {
                        int valNew = fps_wanted - fps[0];
                        if (valNew < val) {
                            // 差值更小
                            val = valNew;
                            nDstItem = fps;
                        } else if (valNew == val) {
                            // 差值一样
                            int valUpperLocal = fps[1] - fps_wanted;
                            int valUpperLast = nDstItem[1] - fps_wanted;

                            if (valUpperLocal >= 0 && valUpperLast >= 0) {
                                // 两者上限都不小于期望值
                                if (valUpperLocal < valUpperLast) {
                                    nDstItem = fps;
                                }
                            } else if (valUpperLocal >= 0 && valUpperLast < 0) {
                                // 只有当前上限不小于期望值
                                nDstItem = fps;
                            } else if (valUpperLocal < 0 && valUpperLast < 0) {
                                // 两者上限都比期望值小
                                if (valUpperLocal > valUpperLast) {
                                    nDstItem = fps;
                                }
                            }
                        }
                    }
                }
            }
        }

        LogUtils.getInstance().info(TAG,
                "getBestFps min nDstItem=" + nDstItem[0] + "X" + nDstItem[1]);

        return nDstItem;
    }

    /**
     * First picks, among ranges starting at or above the target, the one with the smallest upper
     * bound; failing that, among ranges starting at or below it, the one with the largest upper
     * bound; returns {0, 0} when neither pass matches.
     */
    private int[] pickClosestFpsRange(List<int[]> fpsList, int expectFps) {
        int[] closestRange = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        // fps_wanted <= lower
        for (int[] range : fpsList) {
            if (range != null && range.length >= 2) {
                if (range[0] >= expectFps && range[1] < closestRange[1]) {
                    closestRange[0] = range[0];
                    closestRange[1] = range[1];
                }
            }
        }

        // Still holding the sentinel means the first pass found nothing, so the second pass
        // restarts from {0, 0}.
        if (closestRange[0] == Integer.MAX_VALUE || closestRange[1] == Integer.MAX_VALUE) {
            closestRange[0] = 0;
            closestRange[1] = 0;
            for (int[] range : fpsList) {
                if (range != null && range.length >= 2) {
                    if (range[0] <= expectFps && range[1] > closestRange[1]) {
                        closestRange[0] = range[0];
                        closestRange[1] = range[1];
                    }
                }
            }
        }
        if(closestRange[0] ==  Integer.MAX_VALUE || closestRange[1] == Integer.MAX_VALUE)
            return null;
        return closestRange;
    }

    /**
     * Chooses the largest upper bound offered and, among ranges sharing it, the lower bound
     * nearest 15000; with [15000,15000], [7000,30000], [24000,30000] and [30000,30000] it returns
     * [7000,30000].
     */
    private int[] pickMaxUpperFpsRange(List<int[]> fpsList) {
        int maxUpper = 0;

        int[] maxUpperRange = new int[]{0, 0};

        for (int[] range : fpsList) {
            if (range != null && range.length >= 2 && range[1] >= maxUpper) {
                maxUpper = range[1];
            }
        }

        if (maxUpper <= 0) {
            return null;
        }

        ArrayList<int[]> upperEqualRangeList = new ArrayList<int[]>();
        for (int[] range : fpsList) {
            if (range != null && range.length >= 2 && range[1] == maxUpper) {
                upperEqualRangeList.add(range);
            }
        }

        if (upperEqualRangeList.size() <= 0) {
            return null;
        }

        // Strict comparison keeps the first of equally near lower bounds.
        int minDiff = Integer.MAX_VALUE;
        int lowerMinDiff = 0;
        for (int[] range : upperEqualRangeList) {
            int diff = 0;
            if (range[0] >= TARGET_FPS_RANGE) {
                diff = range[0] - TARGET_FPS_RANGE;
            } else {
                diff = TARGET_FPS_RANGE - range[0];
            }

            if (diff < minDiff) {
                minDiff = diff;
                lowerMinDiff = range[0];
            }
        }

        // A non-positive lower or upper bound in the result makes the method return null so the
        // caller can try pickClosestFpsRange.
        if (minDiff != Integer.MAX_VALUE) {
            maxUpperRange[0] = lowerMinDiff;
            maxUpperRange[1] = maxUpper;
        } else {
            maxUpperRange[0] = maxUpper;
            maxUpperRange[1] = maxUpper;
        }

        if (maxUpperRange[0] <= 0 || maxUpperRange[1] <= 0) {
            return null;
        }

        return maxUpperRange;
    }

    /**
     * The requested rate only matters when no usable maximum-upper range exists, since that choice
     * ignores expectFps.
     */
    private int[] pickFpsRange(List<int[]> fpsList, int expectFps) {
        int[] fpsRange = pickMaxUpperFpsRange(fpsList);
        if (fpsRange == null) {
            fpsRange = pickClosestFpsRange(fpsList, expectFps);
        }

        return fpsRange;
    }

    /**
     * Tries the non-forced choice first and falls back to the forced one only when it yields null
     * or a short array.
     */
    public int[] selectFpsRange(List<int[]> fpsList, int fps_wanted) {

        LogUtils.getInstance().info(TAG, "setParamsPreviewFps[fps_wanted=" + fps_wanted + "]");

        int[] nFpsRange = selectFpsRangeWithForce(fpsList, fps_wanted, false);

        LogUtils.getInstance().info(TAG, "setParamsPreviewFps[fps_wanted=" + fps_wanted + " force=false nFpsRange=" + nFpsRange + "]");

        if (nFpsRange == null || nFpsRange.length < 2) {

            nFpsRange = selectFpsRangeWithForce(fpsList, fps_wanted, true);

            LogUtils.getInstance().info(TAG, "setParamsPreviewFps[fps_wanted=" + fps_wanted + " force=true nFpsRange=" + nFpsRange + "]");
        }

        return nFpsRange;
    }

    /**
     * Converts fps to the camera's fps*1000 units; a null list yields {target, target}, non-forced
     * mode defers to pickFpsRange, and forced mode prefers the first range containing the target.
     */
    public int[] selectFpsRangeWithForce(List<int[]> fpsList, int expectFps, boolean force) {
        int[] resultFpsRange = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        int targetFps = expectFps*1000;

        if (fpsList == null) {
            resultFpsRange[0] = targetFps;
            resultFpsRange[1] = targetFps;
            return resultFpsRange;
        }

        if (force == false) {
            return pickFpsRange(fpsList, targetFps);
        }

        // With a target of 25000 and a supported range [15000,30000], forced mode returns
        // [25000,30000].
        for (int[] range : fpsList) {
            if (range != null && range.length >= 2) {
                if (targetFps >= range[0] && targetFps <= range[1]) {
                    resultFpsRange[0] = targetFps;
                    resultFpsRange[1] = range[1];
                    return resultFpsRange;
                }
            }
        }

        // 找不到则按上限最大的范围选取
        return pickFpsRange(fpsList, targetFps);
    }

    /**
     * True only while a camera is open and it is the front one, whose real rotation is 0.
     */
    @Override
    public boolean isFrontCamera() {
        if (mRealCaptureParameter == null)
            return false;
        else if (mRealCaptureParameter.rotation == 0)
            return true;
        else
            return false;
    }

    /**
     * Reads Camera.getNumberOfCameras reflectively and returns 1 if the call fails.
     */
    @Override
    public int getNumberOfCameras() {
        int cameraCount = 1;
        try {
            Class clzCamera = Class.forName("android.hardware.Camera");
            Method getNumberOfCameras = clzCamera.getMethod("getNumberOfCameras");
            cameraCount = Integer.parseInt(getNumberOfCameras.invoke(null, null).toString());
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "GetNumberOfCamera", e);
        }
        return cameraCount;
    }

    /**
     * Copies fps and size into the requested parameters and reapplies them to the open camera on
     * the caller's thread; if no camera is open, the resulting exception is caught and logged.
     */
    public void setCaptureParameter(CommonParam.CaptureParameter param) {
        if (param == null) {
            LogUtils.getInstance().verbose(TAG,"setCaptureParameter.param.error");
            return;
        }
        mCaptureParameter.frameRate = param.fps;
        mCaptureParameter.height = param.height;
        mCaptureParameter.width = param.width;
        try
        {
            if (mPreviewBuffer != null){
                mCamera.setPreviewCallbackWithBuffer(null);
            }else{
                mCamera.setPreviewCallback(null);
            }

            // Preview is stopped before reconfiguring, and this method does not call startPreview
            // itself.
            mCamera.stopPreview();
            mCamera.setPreviewTexture(mSurfaceTexture);

            setCaptureSizeInternal(mCaptureParameter.width, mCaptureParameter.height);
            setCaptureFpsInternal(mCaptureParameter.frameRate);
            setImageFormatInternal(mCaptureParameter.pixelFormat);

            LogUtils.getInstance().info(TAG, "setCaptureParameter.param.height:" + mCaptureParameter.height
                    + " mCaptureParameter.width:" + mCaptureParameter.width);
        } catch (Exception e) {
            LogUtils.getInstance().info(TAG, "setPreviewDisplay error", e);
            e.printStackTrace();
        }
    }

    /**
     * Swapped under the same lock the frame paths hold while calling it, so a replaced callback is
     * never invoked after this returns.
     */
    @Override
    public void setFrameCallback(CaptureFrameCallback callback) {
        synchronized (mFrameCallbackLock) {
            this.mFrameCallback = callback;
        }
    }

    /**
     * Must be set before start, which calls the renderer directly.
     */
    public void setFrameRender(CaptureFrameRender frameRender) {
        mFrameRender = frameRender;
    }

    /**
     * Called once the renderer's surface exists; opens the requested camera on the camera thread,
     * falling back to the other facing if that fails, configures it and reports the start result.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().info(TAG, "start run.");

                int result;

                // An already-open camera is reported as 1003 without reopening.
                if (sCameraOpened) {
                    result = 1003;
                } else {
                    setupSurfaceTexture();
                    if (mSurfaceTexture == null) {
                        LogUtils.getInstance().info(TAG, "openCamera mSurfaceTexture == null");
                        result = 1;
                    } else {
                        if (mCameraCount == 0) {
                            mCameraCount = getNumberOfCameras();
                        }
                        // Selector 0 tries front then back; any other selector tries back then
                        // front.
                        if (mCaptureParameter.rotation == 0) {
                            if (!CameraCaptureImpl.this.openFrontCamera()) {
                                if (!CameraCaptureImpl.this.openBackCamera()) {
                                    LogUtils.getInstance().info(TAG, "openCamera failed");
                                }
                            }
                        } else {
                            if (!CameraCaptureImpl.this.openBackCamera()) {
                                if (!CameraCaptureImpl.this.openFrontCamera()) {
                                    LogUtils.getInstance().info(TAG, "openCamera failed");
                                }
                            }
                        }

                        if (mCamera != null) {
                            try {
                                mCamera.setPreviewTexture(mSurfaceTexture);
                                setCaptureSizeInternal(mCaptureParameter.width, mCaptureParameter.height);
                                setCaptureFpsInternal(mCaptureParameter.frameRate);
                                setImageFormatInternal(mCaptureParameter.pixelFormat);
                                setFocusArea(null);

                                startPreview();
                                result = 0;
                            } catch (Exception e) {
                                LogUtils.getInstance().info(TAG, "setPreviewDisplay error", e);
                                e.printStackTrace();

                                result = 1;
                            }
                        } else {
                            LogUtils.getInstance().info(TAG, "openCamera camera == null");
                            result = 1;
                        }
                    }
                }

                // Only results 0 and 1003 leave the camera marked open.
                if (result == 0 || result == 1003) {
                    sCameraOpened = true;
                } else {
                    sCameraOpened = false;
                }

                // Clearing the flag here, not in start, keeps a second start from running until
                // this attempt finishes.
                mStarted = false;

                // The result is posted with the id given to start; if stop ran meanwhile, 0 is
                // reported instead of the real code.
                if (mCaptureCallback != null){
                    LogUtils.getInstance().info(TAG,"start fCallback mIsRunning=" + mIsRunning);
                    if (mIsRunning){
                        AVUILoopProxy.postTaskToMainLooper(new CaptureCommonCallbackRunnable(mStartCameraId, result, mCaptureCallback));
                    } else {
                        AVUILoopProxy.postTaskToMainLooper(new CaptureCommonCallbackRunnable(mStartCameraId, 0, mCaptureCallback));
                    }
                }
                LogUtils.getInstance().info(TAG, "start end.");
            }
        });
    }

    @Override
    public void setCameraChangeCallback(CameraChangeCallback callback) {
        synchronized (mCameraChangeLock) {
            mCameraChangeCallback = callback;
        }
    }

    /**
     * Each of these interface methods forwards unchanged: mode to frame rate, preview size to
     * capture size, option to camera switch, common callback to stop.
     */
    @Override
    public void setCaptureMode(int fps) {
        setCaptureFps(fps);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        setCaptureSize(width, height);
    }

    @Override
    public void startCaptureWithCallback(int cameraId, CaptureCommonCallback callback) {
        start(cameraId, callback);
    }

    @Override
    public void setCaptureOption(int option, CaptureCommonCallback callback) {
        switchCamera(option, callback);
    }

    @Override
    public void setCommonCallback(CaptureCommonCallback callback) {
        stopWithCallback(callback);
    }

    @Override
    public boolean isCapturing() {
        return isCameraOpened();
    }

    /**
     * Returns -1 while closed, otherwise 0 or 1 as set by the open methods.
     */
    @Override
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Returns the live real-parameter object, which is null while closed and is replaced on each
     * open.
     */
    @Override
    public VideoCaptureParameter getParameter() {
        return mRealCaptureParameter;
    }

    /**
     * On the camera thread, cancels autofocus, picks a focus mode once per open, then applies the
     * given rectangle as focus and metering area and schedules its reset after ten seconds; a null
     * rectangle only does the mode and reset steps.
     */
    @Override
    public void setFocusArea(final Rect area) {
        LogUtils.getInstance().info(TAG, " setFocus " + area);

        if (mHandler == null || mCamera == null) {
            return;
        }

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (mCamera == null) {
                    return;
                }

                // Any running autofocus is cancelled first so the new mode and areas take effect
                // cleanly.
                try {
                    mCamera.cancelAutoFocus();
                } catch (Exception e) {
                    LogUtils.getInstance().verbose(TAG,"setFocus cancelAutoFocus failed!");
                }

                List<Camera.Area> focusAreas = null;
                if (area != null) {
                    int weight = 1000;
                    focusAreas = new ArrayList<Camera.Area>(1);

                    // The rectangle is mapped through the inverse camera rotation and rounded,
                    // then given weight 1000, the largest weight Camera.Area accepts.
                    RectF rc = new RectF(area);
                    mInverseMatrix.mapRect(rc);
                    Rect rcInt = new Rect();
                    rc.round(rcInt);

                    focusAreas.add(new Camera.Area(rcInt, weight));
                }

                // Mode selection runs once per opened camera; start and switchCamera reset
                // mFocusMode to null to trigger it.
                if (mFocusMode == null) {
                    try {
                        Camera.Parameters p = mCamera.getParameters();

                        // 关闭闪光灯
                        if (!Camera.Parameters.FLASH_MODE_OFF.equals(p.getFlashMode())) {
                            List<String> flashModes = p.getSupportedFlashModes();
                            if (flashModes != null) {
                                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                    mCamera.setParameters(p);
                                }
                            }
                        }
                    } catch (RuntimeException ex) {
                        // ignore
                    }

                    try {
                        Camera.Parameters p = mCamera.getParameters();

                        // The preset chosen by manufacturer and API level is overwritten by every
                        // branch below, so it only remains if an exception interrupts them.
                        String selectedFocusMode = null;
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                                && Build.VERSION.SDK_INT >= 14) {
                            mFocusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                        } else {
                            mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                        }

                        List<String> focusModes = p.getSupportedFocusModes();
                        if (focusModes != null) {
                            for (String supportedFocusMode : focusModes) {
                                LogUtils.getInstance().info(TAG,"supportedFocusMode=" + supportedFocusMode);
                            }
                        }

                        // Preference order is auto, macro, EDOF, continuous video, then continuous
                        // picture; with none supported the mode stays unset.
                        if (focusModes == null) {
                            mFocusMode = null;
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            selectedFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                            selectedFocusMode = Camera.Parameters.FOCUS_MODE_MACRO;
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                            selectedFocusMode = Camera.Parameters.FOCUS_MODE_EDOF;
                        } else if (focusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            selectedFocusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            selectedFocusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                        } else {
                            mFocusMode = null;
                        }

                        if (selectedFocusMode != null) {
                            p.setFocusMode(selectedFocusMode);
                            LogUtils.getInstance().info(TAG,"set focusMode=" + selectedFocusMode);
                            mCamera.setParameters(p);
                            mFocusMode = selectedFocusMode;
                        }
                    } catch (RuntimeException ex) {
                        // Parameters 错误
                        LogUtils.getInstance().verbose(TAG,ex.getMessage());
                    }

                    // The sentinel keeps later calls from repeating mode detection on a camera
                    // with no usable focus mode.
                    if (mFocusMode == null) {
                        mFocusMode = "unsupported";
                    }
                }

                // Areas are applied only where the camera reports a positive maximum count for
                // them.
                try {
                    if (focusAreas != null) {
                        Camera.Parameters p = mCamera.getParameters();

                        if (p.getMaxNumFocusAreas() > 0) {
                            p.setFocusAreas(focusAreas);
                        }

                        if (p.getMaxNumMeteringAreas() > 0) {
                            p.setMeteringAreas(focusAreas);
                        }

                        mCamera.setParameters(p);
                    }

                    // Removing the pending reset first means each focus call restarts the
                    // ten-second window instead of stacking resets.
                    ThreadCenter.removeUITask(mResetFocusRunnable);
                    LogUtils.getInstance().info(TAG,"set mResetFocus FOCUS_AREA_ACTIVE_TIME="
                            + FOCUS_AREA_ACTIVE_TIME + " mFocusMode=" + mFocusMode);
                    ThreadCenter.postDelayedUITask(mResetFocusRunnable, FOCUS_AREA_ACTIVE_TIME);
                } catch (RuntimeException e) {
                    LogUtils.getInstance().info(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the UI thread after FOCUS_AREA_ACTIVE_TIME, cancelling autofocus and clearing focus
     * and metering areas so the camera returns to whole-frame behavior.
     */
    public Runnable mResetFocusRunnable = new Runnable() {
        @Override
        public void run() {

            LogUtils.getInstance().info(TAG, "mResetFocus ");

            // Reads the field once so a concurrent close setting it to null cannot swap the camera
            // between the check and its use.
            Camera cam = mCamera;
            if (cam == null) {
                return;
            }

            try {
                cam.cancelAutoFocus();
            } catch (Exception e) {
                LogUtils.getInstance().info(TAG, "requestFocus run cancelAutoFocus failed!");
            }

            try {
                Camera.Parameters p = cam.getParameters();
                if (p.getMaxNumFocusAreas() > 0) {
                    p.setFocusAreas(null);
                }
                if (p.getMaxNumMeteringAreas() > 0) {
                    p.setMeteringAreas(null);
                }

                cam.setParameters(p);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    };


}
