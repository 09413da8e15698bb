/*
 * Image sprite that swaps between two bitmaps. setChecked points the inherited bitmap field at the
 * checked or unchecked image, so the next onDraw paints whichever one is selected.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Bitmap;

public class CheckableImageSprite extends ImageSprite {
    public boolean checked;
    public Bitmap uncheckedBitmap = null;
    public Bitmap checkedBitmap = null;

    public CheckableImageSprite(Bitmap uncheckedBitmap, Bitmap checkedBitmap, int x, int y, int width, int height) {
        // The sprite starts out showing the unchecked bitmap, which matches checked being false.
        super(uncheckedBitmap, x, y, width, height);
        checked = false;
        this.uncheckedBitmap = uncheckedBitmap;
        this.checkedBitmap = checkedBitmap;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            bitmap = checkedBitmap;
        } else {
            bitmap = uncheckedBitmap;
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
