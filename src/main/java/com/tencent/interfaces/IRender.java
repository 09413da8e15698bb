package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Renderer that attaches to and detaches from Views. attachView, detachView and destroy each
 * report a boolean result.
 */
public abstract interface IRender
{
    public abstract void addLifeListener(IRenderLifeListener paramIRenderLifeListener);

    public abstract boolean attachView(View paramView);

    public abstract Bitmap captureBitmap();

    public abstract boolean destroy();

    public abstract boolean detachView(View paramView);

    /** Detaches from the current view and attaches to view again. */
    public default boolean reattachView(View paramView) {
        detachView(paramView);
        return attachView(paramView);
    }

    public abstract int getFrameCount();

    public abstract int getRenderMode();

    public abstract int getRenderState();

    public abstract void onSurfaceLost();

    public abstract void onSurfaceReady();

    public abstract boolean renderFrame(IAVFrame paramIAVFrame);

    public abstract void setRenderMode(int paramInt);

    public abstract void setRenderSize(int paramInt1, int paramInt2);

    public abstract void setRenderState(int paramInt);

    public abstract void setStreamPacket(IStreamPacket paramIStreamPacket);

    public abstract void start();

    public abstract void stop();

    /**
     * Lifecycle hooks registered through addLifeListener.
     */
    public static abstract interface IRenderLifeListener
    {
        public abstract void onCreate();

        public abstract void onDestroy();

        public abstract void onDraw();
    }

    /**
     * Same values as IMultiSubViewRender.MODE_DEFAULT and MODE_ALTERNATE.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
