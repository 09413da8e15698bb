package com.tencent.av.opengl.texture;

import android.graphics.Bitmap;

/**
 * Stand-in for the AV SDK's bitmap texture (a renderer, not rebuilt here).
 */
public class BitmapTexture extends BasicTexture {
    protected Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            setSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
