package com.fendalia.animate_image.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

/**
 * The image shown in a texture: each draw() paints the latest bitmap over the whole frame of the
 * renderer current on this thread.
 */
public class BitmapTexture {

    public final Context context;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap bitmap;
    public boolean loaded;

    public BitmapTexture(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void load() {
        loaded = bitmap != null;
    }

    public void update(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
    }

    public void draw() {
        OpenGlRenderer2 renderer = OpenGlRenderer2.current();
        Canvas canvas = renderer == null ? null : renderer.beginFrame();
        if (canvas == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }

    public void release() {
        bitmap = null;
        loaded = false;
    }
}
