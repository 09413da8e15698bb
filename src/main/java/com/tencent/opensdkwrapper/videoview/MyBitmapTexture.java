/*
 * Bitmap texture that carries placement fields for the code that draws it: position, size, angle,
 * flip and mirror flags, insets and offsets. Each constructor fills a different subset of fields
 * and marks the texture as not opaque, and every other field keeps its Java default.
 */
package com.tencent.opensdkwrapper.videoview;

import android.graphics.Bitmap;

import com.tencent.av.opengl.texture.BitmapTexture;

public final class MyBitmapTexture extends BitmapTexture {
    public int left;
    public int top;
    public int height;
    public int width;
    public int angle;
    public boolean visible;
    public boolean flipped = false;
    public int drawWidth;
    public int drawHeight;
    public boolean mirrored;
    public int right;
    /** Placement that AVVideoView.drawTexture reads: anchored edges, insets and a shift. */
    public boolean fillWidth;
    public boolean alignRight;
    public boolean alignCenter;
    public int leftOffset;
    public int topOffset;
    public int rightOffset;
    public int bottomOffset;
    public int offsetX;
    public int offsetY;

    /**
     * Sets angle to 0 explicitly; flipped stays false.
     */
    public MyBitmapTexture(Bitmap source, int width, int top, int height, int left) {
        super(source);
        this.width = width;
        this.angle = 0;
        this.top = top;
        this.height = height;
        this.left = left;
        setOpaque(false);
    }

    /**
     * Stores its boolean argument in flipped, leaves visible false and sets width to 0.
     */
    public MyBitmapTexture(Bitmap source, boolean visible, int angle, int top, int height, int left) {
        super(source);
        this.flipped = visible;
        this.angle = angle;
        this.width = 0;
        this.top = top;
        this.height = height;
        this.left = left;
        setOpaque(false);
    }

    public MyBitmapTexture(Bitmap source, boolean visible, int width, int angle, int right, int top, int height,
        int left) {
        super(source);

        this.flipped = visible;
        this.width = width;
        this.right = right;
        this.angle = angle;
        this.top = top;
        this.height = height;
        this.left = left;
        setOpaque(false);
    }

    /**
     * Only mirrored, height and left are set, so angle, width and top stay 0.
     */
    public MyBitmapTexture(Bitmap bitmap, boolean isMirrored, int height, int left) {
        super(bitmap);
        this.mirrored = isMirrored;
        this.height = height;
        this.left = left;
        setOpaque(false);
    }

    /**
     * The offsets and the draw size below are only stored here; the code that places the texture
     * reads them.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setDrawSize(int width, int height) {
        drawWidth = width;
        drawHeight = height;
    }
}
