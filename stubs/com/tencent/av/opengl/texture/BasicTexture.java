package com.tencent.av.opengl.texture;

import com.tencent.av.opengl.glrenderer.GLCanvas;

/**
 * Stand-in for the AV SDK's GL texture (a renderer, not rebuilt here): size only.
 */
public class BasicTexture {
    protected int width;
    protected int height;
    protected boolean recycled;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOpaque(boolean opaque) {
    }

    public void draw(GLCanvas canvas, int x, int y, int w, int h) {
        canvas.drawTexture(this, x, y, w, h);
    }

    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
