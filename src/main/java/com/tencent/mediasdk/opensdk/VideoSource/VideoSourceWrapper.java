/*
 * Chooses the real capture source at create time and forwards every ICameraCapture call to it. A
 * BmpVideoSourceParameter that carries a bitmap yields a BitmapVideoSource built from a copied,
 * resolved parameter. Any other input, including the attachView path, yields a VideoCapture. Calls
 * made before create, or after destroy clears currentSource, are dropped, and startCapture still
 * returns true.
 */
package com.tencent.mediasdk.opensdk.VideoSource;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VideoCapture;

/**
 * 摄像头管理类：如果业务给出了bitmap则使用BitmapVideoSource，否则使用系统的VideoCapture。
 */
public class VideoSourceWrapper implements ICameraCapture {
    public static final String TAG = "MediaPESdk|VideoSourceWrapper";

    /**
     * Fallback target size that create applies when the role is not one of the two named roles and
     * either dimension is not positive.
     */
    public int defaultWidth = 368;
    public int defaultHeight = 640;
    /**
     * Null until create runs and again after destroy; each create replaces it with a new source.
     */
    public ICameraCapture currentSource;

    private ICameraCapture createSource(View previewView, CommonParam.BmpVideoSourceParameter parameter) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   CreateVideoSourceWrap  ");

        // create camera video source
        if (parameter == null || parameter.bitmap == null) {
            // if no image data, create VideoCapture
            currentSource = new VideoCapture();
        } else {
            // else if image data exist, use BitmapVideoSource
            currentSource = new BitmapVideoSource();
            CommonParam.BmpVideoSourceParameter bmpParams = new CommonParam.BmpVideoSourceParameter();
            // The source gets its own copy, because BitmapVideoSource recycles the bitmap it is
            // given after conversion; the caller's bitmap stays usable.
            bmpParams.bitmap = BitmapUtils.copyBitmap(parameter.bitmap);
            if (parameter.backgroundBitmap != null) {
                // 对backgroundBitmap的长宽调整为偶数
                bmpParams.backgroundBitmap = BitmapUtils.cropToEvenSize(parameter.backgroundBitmap);
            }
            // -1 means the bitmap's own size, read from the caller's bitmap: a 720×1280 bitmap
            // with -1,-1 streams at 720×1280.
            bmpParams.dstWidth = parameter.dstWidth == -1 ?
                    parameter.bitmap.getWidth() : parameter.dstWidth;
            bmpParams.dstHeight = parameter.dstHeight == -1 ?
                    parameter.bitmap.getHeight() : parameter.dstHeight;
            // Rotation is always forced to 0, so any rotateDegree in the caller's parameter is
            // ignored.
            bmpParams.rotateDegree = 0;
            // Parameters are applied before create because BitmapVideoSource starts converting as
            // soon as it receives them; its create only logs.
            currentSource.setCaptureParameter(bmpParams);
            SystemDictionary.getInstance().setInt("anchor_role", 3);
        }

        currentSource.create(null, previewView);
        return currentSource;
    }

    public ICameraCapture getCurrentSource() {
        return currentSource;
    }

    @Override
    public void destroy() {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   destroy  ");
        if (currentSource != null) {
            currentSource.destroy();
        }
        currentSource = null;
    }

    @Override
    public void attachView(View view) {
        // Passing null params always selects the camera source.
        create(null, view);
    }

    @Override
    public void create(IParam params, View previewView) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   create  ");
        if (params == null || !(params instanceof CommonParam.BmpVideoSourceParameter)) {
            createSource(previewView, null);
            return;
        }

        CommonParam.BmpVideoSourceParameter bmpParams = (CommonParam.BmpVideoSourceParameter) params;

        if (bmpParams == null || bmpParams.bitmap == null) {
            createSource(previewView, null);
        } else {
            LogUtils.getInstance().i(TAG, "VideoSourceWrapper   create use role=" + bmpParams.role);
            // Example: an empty role with 0×0 becomes 368×640, while role "lianmai" with -1×-1
            // keeps -1, so createSource later substitutes the bitmap size. The defaults are
            // written into the caller's parameter object.
            if ((TextUtils.isEmpty(bmpParams.role) || !(bmpParams.role.equalsIgnoreCase("voicelianmai") || bmpParams.role.equalsIgnoreCase("lianmai")))
                    && (bmpParams.dstWidth <= 0 || bmpParams.dstHeight <= 0)) {
                bmpParams.dstWidth = defaultWidth;
                bmpParams.dstHeight = defaultHeight;
                LogUtils.getInstance().i(TAG, "VideoSourceWrapper   create use default size="
                        + bmpParams.dstWidth + "X" + bmpParams.dstHeight);
            }

            LogUtils.getInstance().i(TAG, "VideoSourceWrapper   create use dst size="
                    + bmpParams.dstWidth + "X" + bmpParams.dstHeight);
            createSource(previewView, bmpParams);
        }
    }

    @Override
    public void setStreamPacket(IStreamPacket sp) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   setOnCaptureListener  ");
        if (currentSource != null) {
            currentSource.setStreamPacket(sp);
        }
    }

    @Override
    public void markPendingFrame() {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   cut  ");
        if (currentSource != null) {
            currentSource.markPendingFrame();
        }
    }

    @Override
    public void setMirror(boolean enable) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   setCameraMirror  ");
        if (currentSource != null) {
            currentSource.setMirror(enable);
        }
    }

    @Override
    public void setCaptureParameter(IParam params) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   setCaptureParameter  " + "mCurrVideoSource=" + currentSource);
        if (currentSource != null) {
            currentSource.setCaptureParameter(params);
        }
    }

    @Override
    public void setPreviewRect(Rect area) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   setFocus  ");
        if (currentSource != null) {
            currentSource.setPreviewRect(area);
        }
    }

    @Override
    public boolean isMirrorEnabled() {
        if (currentSource != null) {
            return currentSource.isMirrorEnabled();
        }
        // With no source yet, mirroring is reported as enabled.
        return true;    // 默认开启镜像
    }

    @Override
    public boolean startCapture(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   start  ");
        if (currentSource != null) {
            currentSource.startCapture(callback);
        }
        // Returns true even with no source, and ignores the result of the source's own start.
        return true;
    }

    @Override
    public void stopCapture(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   stop  ");
        if (currentSource != null) {
            currentSource.stopCapture(callback);
        }
    }

    @Override
    public void switchCamera(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "VideoSourceWrapper   switchCamera  ");
        if (currentSource != null) {
            currentSource.switchCamera(callback);
        }
    }
}
