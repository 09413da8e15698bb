/*
 * Sprite whose rotation is rendered into an off-screen bitmap instead of the canvas matrix. The
 * nested processor keeps a source bitmap and a same-sized copy redrawn at the latest requested
 * angle. The sprite's draw path asks the processor for its rotation angle, then stretches the
 * rotated copy into a box centred on x and y.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class UnifiedMovementSprite extends Sprite {
    public Rect bounds = new Rect();

    public UnifiedMovementProcessor processor;

    /**
     * Holds the source image and one cached rotated copy. rotateTo redraws the copy only when the
     * angle changes, and every sprite drawing from it sees the last angle set.
     */
    public static class UnifiedMovementProcessor {
        /**
         * NaN never equals any angle, so the first rotateTo always renders, even for angle 0.
         */
        public float currentAngle = Float.NaN;

        public Canvas buffer;

        public Bitmap rotated;

        public Bitmap source;

        public Paint clearPaint;

        public UnifiedMovementProcessor(Bitmap bitmap) {
            clearPaint = new Paint();
            source = bitmap;
            // The target bitmap is the same size as the source, so corners that rotate outside it
            // are clipped.
            rotated = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            buffer = new Canvas(rotated);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        public void rotateTo(float angle, Paint paint) {
            if (currentAngle == angle) {
                return;
            }
            currentAngle = angle;
            Matrix m = new Matrix();
            int centerX = rotated.getWidth() / 2;
            int centerY = rotated.getHeight() / 2;
            // The CLEAR mode wipes the buffer to transparent first; otherwise pixels from the
            // previous angle would remain.
            buffer.drawPaint(clearPaint);
            // Rotation is about the bitmap centre: for a 40x60 image, the centre is (20, 30).
            m.setRotate(angle, centerX, centerY);
            buffer.drawBitmap(source, m, null);
        }
    }

    public UnifiedMovementSprite(UnifiedMovementProcessor processor, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.processor = processor;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        bounds.left = x - width / 2;
        bounds.top = y - height / 2;
        bounds.right = x + width / 2;
        bounds.bottom = y + height / 2;
        if (processor.rotated != null) {
            canvas.drawBitmap(processor.rotated, null, bounds, paint);
        }
    }

    /**
     * Does not touch the canvas matrix or call reset. Rotation is applied by re-rendering the
     * processor's bitmap, and the pivot fields are ignored.
     */
    @Override
    public void drawRotated(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        processor.rotateTo(rotation, paint);
        onDraw(canvas, paint);
    }

    /**
     * Sends plain draw through the rotated path as well, so rotation takes effect whichever entry
     * point the caller uses.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawRotated(canvas, paint);
    }
}
