/*
 * Declares a video renderer attached to Android views. Frames come in through renderFrame,
 * captureBitmap takes a snapshot, and getFrameCount reports a count. Render mode and render state
 * are read and written through paired accessors. onSurfaceReady and onSurfaceLost report surface
 * availability, and IRenderLifeListener reports create, draw and destroy.
 */
package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public abstract interface IRender
{
    public abstract void addLifeListener(IRenderLifeListener listener);

    public abstract boolean attachView(View view);

    public abstract Bitmap captureBitmap();

    public abstract boolean destroy();

    public abstract boolean detachView(View view);

    /** Detaches from the current view and attaches to view again. */
    public default boolean reattachView(View view) {
        // The detach result is discarded, so the return value reflects only the attach.
        detachView(view);
        return attachView(view);
    }

    public abstract int getFrameCount();

    public abstract int getRenderMode();

    public abstract int getRenderState();

    public abstract void onSurfaceLost();

    public abstract void onSurfaceReady();

    public abstract boolean renderFrame(IAVFrame frame);

    public abstract void setRenderMode(int mode);

    public abstract void setRenderSize(int width, int height);

    public abstract void setRenderState(int state);

    public abstract void setStreamPacket(IStreamPacket streamPacket);

    public abstract void start();

    public abstract void stop();

    public static abstract interface IRenderLifeListener
    {
        public abstract void onCreate();

        public abstract void onDestroy();

        public abstract void onDraw();
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
