package com.tencent.qg.sdk.client;

/**
 * Stand-in for the mini-game engine's listener of a canvas texture that changed (the engine can't
 * be had here).
 */
public interface CanvasTextureUpdateListener {
    void onCanvasTextureUpdate(int textureId);
}
