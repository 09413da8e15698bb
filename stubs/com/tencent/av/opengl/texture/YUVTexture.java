package com.tencent.av.opengl.texture;

import android.content.Context;

/**
 * Stand-in for the AV SDK's YUV texture (a renderer, not rebuilt here). Decoded frames reach it
 * through GraphicRendererMgr; it keeps the picture's size and angle, the source crop the view
 * sets, and tells its listener about each frame.
 */
public class YUVTexture extends BasicTexture {

    public interface GLRenderListener {
        void onRenderFrame();

        void onRenderFlush();

        void onRenderReset();

        void onRenderInfoNotify(int width, int height, int angle);
    }

    private GLRenderListener listener;
    private byte[] frame;
    private int imgWidth;
    private int imgHeight;
    private int imgAngle;
    private int sourceLeft;
    private int sourceTop;
    private int sourceWidth;
    private int sourceHeight;

    public YUVTexture(Context context) {
    }

    public void setGLRenderListener(GLRenderListener listener) {
        this.listener = listener;
    }

    /** A decoded I420 frame for this texture. */
    public void onFrame(byte[] yuv, int width, int height, int angle) {
        boolean changed = width != imgWidth || height != imgHeight || angle != imgAngle;
        frame = yuv;
        imgWidth = width;
        imgHeight = height;
        imgAngle = angle;
        if (listener != null) {
            if (changed) {
                listener.onRenderInfoNotify(width, height, angle);
            }
            listener.onRenderFrame();
        }
    }

    public boolean canRender() {
        return frame != null && !isRecycled();
    }

    public void flush(boolean clear) {
        if (clear) {
            frame = null;
        }
        if (listener != null) {
            listener.onRenderFlush();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        frame = null;
        if (listener != null) {
            listener.onRenderReset();
        }
    }

    public void setTextureSize(int width, int height) {
        setSize(width, height);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgAngle() {
        return imgAngle;
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void setSourceLeft(int left) {
        sourceLeft = left;
    }

    public void setSourceTop(int top) {
        sourceTop = top;
    }

    public int getSourceLeft() {
        return sourceLeft;
    }

    public int getSourceTop() {
        return sourceTop;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }
}
