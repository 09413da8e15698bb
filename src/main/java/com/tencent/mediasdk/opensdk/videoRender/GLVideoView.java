package com.tencent.mediasdk.opensdk.videoRender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.texture.BitmapTexture;
import com.tencent.opensdkwrapper.videoview.BaseVideoView;

/**
 * One slot of VideoViewHelper: a zoomable video view that redraws on every rendered frame, with
 * the slot's state (stacking order, mirror, loading, cover, render switch) kept beside it.
 */
public class GLVideoView extends BaseVideoView {

    public int zOrder = 0;
    public boolean mirror = false;
    public boolean loading = false;
    public boolean coverEnabled = false;
    public boolean renderVideo = true;
    public String srcView = "";
    public float rate = 1.0f;
    public int renderMode = 0;
    public int contentOffsetX = 0;
    public int contentOffsetY = 0;

    public GLVideoView(Context context, GraphicRendererMgr rendererMgr) {
        super(context, rendererMgr, true);
    }

    /** Binds the slot to the video stream of identifier (videoSrcType 1 camera, 2 screen). */
    public void setRender(String identifier, int videoSrcType) {
        setVideoSource(identifier, videoSrcType == 2, videoSrcType);
        invalidate();
    }

    public void setRenderParams(String srcView, float rate, int renderMode) {
        this.srcView = srcView;
        this.rate = rate;
        this.renderMode = renderMode;
        invalidate();
    }

    public boolean getHasVideo() {
        return hasVideo();
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    public boolean isMirror() {
        return mirror;
    }

    public void enableLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setCoverEnabled(boolean coverEnabled) {
        this.coverEnabled = coverEnabled;
    }

    /** Shows the bitmap (a cover, say) behind the video; null takes it away. */
    public void setBackground(Bitmap bitmap) {
        setBackground(bitmap == null ? null : new BitmapTexture(bitmap));
    }

    /** With renderVideo false the slot keeps its background and stops drawing frames. */
    public void setRenderVideo(boolean renderVideo) {
        this.renderVideo = renderVideo;
        setForceRender(renderVideo);
        invalidate();
    }

    public float getScale() {
        return zoomScale;
    }

    /** Zooms around (focusX, focusY); a scale of 1 or less shows the whole picture again. */
    public void setScale(float scale, int focusX, int focusY, boolean animated) {
        if (scale <= 1) {
            resetZoom();
        } else {
            setZoom(scale, new PointF(focusX, focusY));
        }
        invalidate();
    }

    /** Pans the zoomed picture by (dx, dy). */
    public void moveContent(int dx, int dy, boolean animated) {
        contentOffsetX += dx;
        contentOffsetY += dy;
        if (isZoomed() && zoomCenter != null) {
            setZoom(zoomScale, new PointF(zoomCenter.x - dx, zoomCenter.y - dy));
        }
        invalidate();
    }
}
