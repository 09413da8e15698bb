package com.tencent.qg.sdk.client;

/**
 * Stand-in for the mini-game engine's native-surface view contract (the engine can't be had
 * here): a view that tells its listener when its surface can be bound for drawing and when not.
 */
public interface INativeSurfaceHolder {
    interface INativeSurfaceListener {
        void onBindNativeSurface(int width, int height);

        void onUnBindNativeSurface();
    }

    void setNativeSurfaceListener(INativeSurfaceListener listener);
}
