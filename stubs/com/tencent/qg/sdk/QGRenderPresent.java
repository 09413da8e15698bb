package com.tencent.qg.sdk;

/**
 * Stand-in for the mini-game engine's presenter interface (the engine can't be had here): what
 * the renderer asks of the object that owns its GL thread.
 */
public interface QGRenderPresent {
    void queueEvent(Runnable r);

    int presentRenderbuffer();
}
