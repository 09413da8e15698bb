/*
 * Draws an outlined circle or ellipse centred on the sprite's position. The colour's RGB is
 * combined with the sprite's own alpha, and the shape is rebuilt from the current x, y, width and
 * height on every draw.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleSprite extends Sprite {
    public int color;

    public float strokeWidth;

    public RectF bounds = null;

    public CircleSprite(int x, int y, int width, int height, int color, int strokeWidth) {
        super(x, y, width, height);
        this.color = color;
        this.strokeWidth = strokeWidth;
        // The bounds are centred on x and y; integer division drops the odd pixel, so width 5 at x
        // 10 gives left 8 and right 12.
        bounds = new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(strokeWidth);

        // The sprite alpha replaces the alpha channel of color, so a translucent color still draws
        // at the sprite's alpha.
        paint.setARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // When width equals height, a plain circle of radius width/2 is drawn. Otherwise the
        // bounds are recomputed first, because x and y may have moved since construction.
        if (width == height) {
            canvas.drawCircle(x, y, width / 2, paint);
        } else {
            bounds.left = x - width / 2;
            bounds.top = y - height / 2;
            bounds.right = x + width / 2;
            bounds.bottom = y + height / 2;
            canvas.drawOval(bounds, paint);
        }
    }
}
