package com.tencent.qg.sdk.client;

import android.opengl.GLSurfaceView;

/**
 * Stand-in for the mini-game engine's contract of a view that draws through a GL renderer (the
 * engine can't be had here).
 */
public interface IViewRendererHolder {
    void setRenderer(GLSurfaceView.Renderer renderer);

    /** Asks for one frame. */
    void render();
}
