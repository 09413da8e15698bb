/*
 * Adapts an ICameraCapture to ICaptureCollector. setParam resolves the integer key to a command
 * name and dispatches to private helpers. Each helper checks the value's type and forwards it to
 * the camera, returning false when the camera is null or the type is wrong. Frames arrive through
 * CaptureUpdateListener, which the constructor registers on the camera. The first frame after
 * construction fires the optional first-frame listener, and each frame is put under VFrame into
 * the pushBuffer buffer and passed to the output listener. A buffer must therefore be pushed
 * before frames arrive while a listener is set, since the handler writes into it without creating
 * one.
 */
package com.tencent.opensdkwrapper.collector;

import android.graphics.Rect;
import android.view.View;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;

public class OpensdkCaptureCollector implements ICaptureCollector {
    public static final String LOG_TAG = "MediaPESdk|OpensdkCaptureCollector";
    public ICameraCapture cameraCapture;
    public IOutDataUpdateListener outDataListener;
    public MediaBuffer buffer;
    /**
     * Set by the capture_1stFrame_listener command; called at most once per reset of firstFrame.
     */
    public IFirstFrameUpdateListener firstFrameListener;
    /**
     * Initialised with the field so it exists before the constructor registers it with the camera.
     */
    public CaptureUpdateListener captureListener = new CaptureUpdateListener();

    public static final String START_CAMERA_KEY = "start_camera";
    public static final String STOP_CAMERA_KEY = "stop_camera";
    public static final String SWITCH_CAMERA_KEY = "switch_camera";

    public static final String PARAMETERS_CAMERA_KEY = "parameters_camera";
    public static final String SET_FOCUS_CAMERA_KEY = "set_focus_camera";

    public static final String CUT_CAMERA_KEY = "cut_camera";
    public static final String SET_MIRROR_CAMERA_KEY = "set_mirror_camera";
    public static final String CAMERA_CREATE_FUNCTION_KEY = "camera_create_function";

    public static final String CAPTURE_1ST_FRAME_LISTENER_KEY = "capture_1stFrame_listener";

    public static final String VFRAME_KEY = "VFrame";

    public interface IFirstFrameUpdateListener {
        void onFirstFrame();
    }


    public class CaptureUpdateListener implements IStreamPacket {
        public boolean firstFrame = true;

        private CaptureUpdateListener() {
        }

        @Override
        public boolean onPacket(IAVFrame iaVFrame) {
            // firstFrame is cleared even when no listener is set, so a listener registered after
            // the first frame is not called unless resetFirstFrame runs again.
            if (firstFrame) {
                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrame();
                }
                firstFrame = false;
            }

            if (outDataListener != null) {
                // The VFrame entry is overwritten for each frame, and the same buffer object goes
                // to the listener every time.
                buffer.putValue(VFRAME_KEY, iaVFrame);
                outDataListener.onOutDataUpdate(buffer);
            }

            return true;
        }

        public void resetFirstFrame() {
            firstFrame = true;
        }
    }

    /**
     * cameraCapture must be non-null, since setStreamPacket is called on it immediately.
     */
    public OpensdkCaptureCollector(ICameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
        this.cameraCapture.setStreamPacket(captureListener);
        captureListener.resetFirstFrame();
    }

    @Override
    public boolean setParam(int key, Object value) {
        LogUtils.getInstance().verbose(LOG_TAG, "OpensdkCaptureCollector setDescription key=" + key + " value=" + value + " mVideoCapture=" + cameraCapture);


        // The key must resolve to a non-null name, since switching on a null String throws
        // NullPointerException.
        String keyString = MediaDescriptionCodeSet.getEventName(key);
        switch (keyString) {
            case CAMERA_CREATE_FUNCTION_KEY:
                LogUtils.getInstance().info(LOG_TAG, "CAMERA_CREATE_FUNC");
                return setCreateFunction(value);
            case START_CAMERA_KEY:
                LogUtils.getInstance().info(LOG_TAG, "OPEN_CAMERA.");
                return setCameraState(value, true);
            case STOP_CAMERA_KEY:
                LogUtils.getInstance().info(LOG_TAG, "CLOSE_CAMERA.");
                return setCameraState(value, false);

            case SWITCH_CAMERA_KEY:
                LogUtils.getInstance().info(LOG_TAG, "SWITCH_BACK_CAMERA.");
                return switchCamera(value);
            case PARAMETERS_CAMERA_KEY:
                LogUtils.getInstance().info(LOG_TAG, "PARAMETERS_CAMERA.");
                return setParameters(value);

            case SET_FOCUS_CAMERA_KEY:
                return setFocus(value);
            case CUT_CAMERA_KEY:
                return cutCamera();
            case SET_MIRROR_CAMERA_KEY:
                return setMirror(value);
            // A value of any other type leaves the previous listener in place.
            case CAPTURE_1ST_FRAME_LISTENER_KEY:
                if (value instanceof IFirstFrameUpdateListener) {
                    firstFrameListener = (IFirstFrameUpdateListener) value;
                    return true;
                } else {
                    return false;
                }
            default:
        }
        // Names with no case fall through and report true.
        return true;
    }

    @Override
    public void addListener(IOutDataUpdateListener iOutDataUpdateListener) {
        LogUtils.getInstance().info(LOG_TAG, "setOutDataUpdateListener.");
        outDataListener = iOutDataUpdateListener;
    }

    @Override
    public Object getValue(int key) {
        return null;
    }

    @Override
    public void pushBuffer(final MediaBuffer mediaBuffer) {
        LogUtils.getInstance().info(LOG_TAG, "postOutputDataCompletely.");
        // Keeps the reference, not a copy, so frames are written into the caller's buffer.
        buffer = mediaBuffer;
    }

    /**
     * The camera is destroyed, but cameraCapture stays non-null afterwards.
     */
    @Override
    public void stop() {
        LogUtils.getInstance().info(LOG_TAG, "releaseICollector.");
        if (cameraCapture != null) {
            cameraCapture.destroy();
        }
    }

    /**
     * Both isRunning and isStarted return true whatever the camera is doing.
     */
    @Override
    public boolean isRunning() {
        LogUtils.getInstance().info(LOG_TAG, "stopCapture.");
        return true;
    }

    @Override
    public boolean isStarted() {
        LogUtils.getInstance().info(LOG_TAG, "startCapture.");
        return true;
    }

    private boolean setCameraState(final Object value, final boolean state) {
        if (cameraCapture != null) {
            // A value that is not a CaptureCallback, including null, starts or stops with a null
            // callback and still returns true.
            ICameraCapture.CaptureCallback callback = value instanceof ICameraCapture.CaptureCallback ? (ICameraCapture.CaptureCallback) value : null;

            if (state) {
                cameraCapture.startCapture(callback);
            } else {
                cameraCapture.stopCapture(callback);
            }
            return true;
        }
        return false;
    }

    private boolean setParameters(final Object value) {
        if (cameraCapture == null) {
            return false;
        }

        if (value instanceof IParam) {
            cameraCapture.setParameters((IParam) value);
            return true;
        }
        return false;
    }

    private boolean setCreateFunction(final Object value) {
        if (cameraCapture == null) {
            return false;
        }

        // A CaptureCreateFuncParam selects create(param, view) and a bare View selects
        // createWithView. Example: passing a View calls createWithView(view) and returns true; any
        // other type returns false.
        if (value instanceof CaptureCreateFuncParam) {
            CaptureCreateFuncParam var = (CaptureCreateFuncParam) value;
            cameraCapture.create(var.param, var.view);
            return true;
        } else if (value instanceof View) {
            cameraCapture.createWithView((View) value);
            return true;
        }

        return false;
    }

    /**
     * Needs both a Rect value and a camera; the Rect is passed through unchanged.
     */
    private boolean setFocus(final Object value) {
        if (value instanceof Rect && cameraCapture != null) {
            cameraCapture.setFocus((Rect) value);
            return true;
        }
        return false;
    }

    /**
     * The cut command reads no value.
     */
    private boolean cutCamera() {
        if (cameraCapture != null) {
            cameraCapture.cut();
            return true;
        }
        return false;
    }

    private boolean setMirror(final Object value) {
        // Only Boolean values are accepted and unboxed, so a String "true" returns false.
        if (cameraCapture != null && (value instanceof Boolean)) {
            cameraCapture.setMirror((boolean) value);
            return true;
        }
        return false;
    }

    private boolean switchCamera(final Object value) {
        if (cameraCapture == null) {
            return false;
        }

        // Null switches cameras with no callback and counts as success. A non-null value of
        // another type is rejected.
        if (value == null) {
            cameraCapture.switchCamera((ICameraCapture.CaptureCallback) null);
            return true;
        } else if (value instanceof ICameraCapture.CaptureCallback) {
            cameraCapture.switchCamera((ICameraCapture.CaptureCallback) value);
            return true;
        }
        return false;
    }
}
