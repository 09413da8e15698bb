/*
 * Draws a bitmap stretched into a box centred on the sprite's position. The box is recomputed from
 * x, y, width and height on each draw, so animators that change those fields move and resize the
 * image.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageSprite extends Sprite {

    public static final String TAG = "ImageSprite";

    public Bitmap bitmap;

    public Rect bounds = new Rect();

    public ImageSprite() {
        super();
    }

    /**
     * Resets position, pivot, size and bitmap in one call, so an existing sprite can be set up
     * again for a new image.
     */
    public void setImage(Bitmap bitmap, int x, int y, int width, int height) {
        this.x = x;
        this.pivotX = this.x;
        this.y = y;
        this.pivotY = this.y;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public ImageSprite(Bitmap bitmap, int x, int y, float scale) {
        super(x, y, 0, 0);
        // The scaled size is truncated to int; for example, a 101-pixel bitmap at scale 0.5
        // becomes 50 wide.
        width = (int) (bitmap.getWidth() * scale);
        height = (int) (bitmap.getHeight() * scale);
        this.bitmap = bitmap;
    }

    public ImageSprite(Bitmap bitmap, int x, int y, int width, int height) {
        super(x, y, 0, 0);
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The box is centred on x and y with integer halves, so odd sizes lose a pixel: width 5 at
        // x 10 spans 8 to 12.
        bounds.left = x - width / 2;
        bounds.top = y - height / 2;
        bounds.right = x + width / 2;
        bounds.bottom = y + height / 2;
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, scaled to fill bounds. When no bitmap is
            // set, nothing is drawn.
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }
}
