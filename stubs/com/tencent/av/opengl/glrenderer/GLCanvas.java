package com.tencent.av.opengl.glrenderer;

import android.graphics.Bitmap;

/**
 * Stand-in for the AV SDK's GL canvas (a renderer, not rebuilt here): it keeps the transform
 * stack the views ask for; nothing is drawn.
 */
public class GLCanvas {
    public static final int SAVE_FLAG_ALL = 0xFFFFFFFF;

    private final java.util.ArrayDeque<float[]> stack = new java.util.ArrayDeque<>();
    private float translateX;
    private float translateY;
    private float rotation;

    public void save(int flags) {
        stack.push(new float[] {translateX, translateY, rotation});
    }

    public void restore() {
        float[] state = stack.pop();
        translateX = state[0];
        translateY = state[1];
        rotation = state[2];
    }

    public void translate(float x, float y) {
        translateX += x;
        translateY += y;
    }

    public void rotate(float angle, float x, float y, float z) {
        rotation += angle;
    }

    public void fillRect(float x, float y, float width, float height, int color) {
    }

    public void drawTexture(Object texture, int x, int y, int width, int height) {
    }

    public void setBitmap(Bitmap bitmap) {
    }
}
