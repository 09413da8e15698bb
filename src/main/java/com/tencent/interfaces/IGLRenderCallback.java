package com.tencent.interfaces;

/**
 * The view that hosts a GL renderer (GLRenderSurfaceView, GLRenderTextureView): it draws frames
 * on request, runs tasks on its GL thread and pauses or resumes that thread. pause and resume
 * only touch the view, not the renderer that drives it.
 */
public interface IGLRenderCallback {

    void requestFrame();

    void runOnGLThread(Runnable runnable);

    /** GLSurfaceView.RENDERMODE_WHEN_DIRTY or RENDERMODE_CONTINUOUSLY. */
    void changeRenderMode(int renderMode);

    void pause();

    void resume();

    /** The renderer that this view drives. */
    IGLRenderFunc getProxy();
}
