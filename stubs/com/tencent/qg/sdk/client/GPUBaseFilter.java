package com.tencent.qg.sdk.client;

/**
 * Stand-in for the mini-game engine's texture filter (a renderer, not rebuilt here): it keeps the
 * output size and the last texture it was asked to draw; nothing is drawn.
 */
public class GPUBaseFilter {
    public boolean initialized;
    public int outputWidth;
    public int outputHeight;
    public int lastTexture;

    public void init() {
        initialized = true;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void drawTexture(int textureId, float[] positions, float[] textureCoords) {
        lastTexture = textureId;
    }
}
