/*
 * Draws a tap-to-focus indicator over the area it covers and turns each accepted tap into a focus
 * rectangle for a listener. A tap records the touch point and time and triggers a redraw. onDraw
 * then works from the time elapsed since that tap: it shrinks a fading-in square for 250 ms and
 * holds a white square with inward ticks until 2000 ms. After that nothing is drawn. Taps are
 * ignored until onSizeChanged has supplied the view size, which also drives the coordinate
 * mapping.
 */
package com.tencent.ilive.focuscomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.ilive.focuscomponent.utils.UIUtils;

public class FocusAnimateView extends View {

    public GestureDetector gestureDetector;
    public Paint paint;
    public float touchX;
    public float touchY;
    public static final int BASE_SIZE_DP = 80;
    public static final int HALF_SIZE_DP = 40;
    public static final int STROKE_WIDTH_DP = 4;
    public static final long ANIMATE_DURATION = 250L;
    public static final long DISPLAY_DURATION = 2000L;

    public static final int WHITE_TRANSPARENT = 0x00ffffff;
    public static final int OPAQUE_WHITE = 0xffffffff;
    public boolean enableFocus = true;
    /**
     * When false, the next accepted tap only sets it back to true and does nothing else. It is
     * cleared from outside through setLastEnableFocus.
     */
    public boolean lastEnableFocus = true;
    /**
     * Uptime of the last accepted tap; onDraw measures elapsed time from it.
     */
    public long lastFocusTime = 0L;
    public float baseSize;
    public float halfSize;
    public float strokeLength;
    public float animateStep;
    public float alphaFactor;

    public OnRequestFocusListener focusListener;
    public int viewWidth;
    public int viewHeight;

    public FocusAnimateView(Context context) {
        super(context);
        initFocusView(context);
    }

    public FocusAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusView(context);
    }

    public void initFocusView(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UIUtils.dpToPx(context, 1));

        baseSize = UIUtils.dpToPx(context, BASE_SIZE_DP);
        halfSize = UIUtils.dpToPx(context, HALF_SIZE_DP);
        strokeLength = UIUtils.dpToPx(context, STROKE_WIDTH_DP);
        float endSize = UIUtils.dpToPx(context, BASE_SIZE_DP);
        // endSize equals baseSize, so the step is negative. At density 2 it is (80 - 160) / 250 =
        // -0.32 px per ms, which shrinks the half side from 160 px to the 80 px held afterwards.
        animateStep = (halfSize - endSize) / ANIMATE_DURATION;
        // Over 250 ms of animation this raises alpha to about 204 by the end of the shrink, before
        // the hold phase switches to full opacity.
        alphaFactor = 0.816f;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                Log.d("FocusAnimateView", "[onSingleTapUp], x:" + ev.getX());
                if (enableFocus && viewWidth > 0 && viewHeight > 0) {
                    if (!lastEnableFocus) {
                        lastEnableFocus = true;
                        return true;
                    }

                    lastFocusTime = SystemClock.uptimeMillis();
                    touchX = ev.getX();
                    touchY = ev.getY();
                    invalidate();
                    // The square around the touch, offset by one pixel, is mapped into a
                    // -1000..1000 space on each axis and clamped there, so it is cut short near
                    // the edges. Example: a width of 1080, a touchX of 540 and a halfSize of 80
                    // give left (int)(2000 * 461 / 1080 - 1000) = -146 and right 150.
                    if (focusListener != null) {
                        // 触发对焦逻辑
                        int left = Math.max(-1000, (int) (2000 * (touchX - halfSize + 1) / viewWidth - 1000));
                        int right = Math.min((int) (2000 * (touchX + halfSize + 1) / viewWidth - 1000), 1000);
                        int top = Math.max(-1000, (int) (2000 * (touchY - halfSize + 1) / viewHeight - 1000));
                        int bottom = Math.min((int) (2000 * (touchY + halfSize + 1) / viewHeight - 1000), 1000);
                        Rect rect = new Rect(left, top, right, bottom);
                        focusListener.onRequestFocus(rect);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims every touch stream, so views beneath this overlay in the same
        // parent receive none of these touches.
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (enableFocus) {
            long gap = SystemClock.uptimeMillis() - lastFocusTime;
            if (gap < ANIMATE_DURATION) {
                // halfRect is half the side of the square. With the -0.32 px per ms example, 125
                // ms in gives 160 - 40 = 120 px.
                float halfRect = baseSize + gap * animateStep;
                int alpha = (int) (alphaFactor * gap);
                paint.setColor((WHITE_TRANSPARENT & 0x00ffffff) | (alpha << 24));
                canvas.drawRect(touchX - halfRect, touchY - halfRect, touchX + halfRect, touchY + halfRect, paint);
                // Invalidating from onDraw redraws every frame until the shrink phase ends.
                invalidate();
            } else if (gap < DISPLAY_DURATION) {
                paint.setColor(OPAQUE_WHITE);
                float left = touchX - halfSize;
                float top = touchY - halfSize;
                float right = touchX + halfSize;
                float bottom = touchY + halfSize;
                canvas.drawRect(left, top, right, bottom, paint);
                // Each tick starts at the midpoint of one side and points strokeLength inward.
                canvas.drawLine(left, touchY, left + strokeLength, touchY, paint);
                canvas.drawLine(touchX, top, touchX, top + strokeLength, paint);
                canvas.drawLine(right, touchY, right - strokeLength, touchY, paint);
                canvas.drawLine(touchX, bottom, touchX, bottom - strokeLength, paint);

                // A single redraw is scheduled for the 2000 ms mark, when gap fails both checks
                // and the indicator disappears.
                postInvalidateDelayed(DISPLAY_DURATION - gap);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setEnableFocus(boolean enableFocus) {
        this.enableFocus = enableFocus;
    }

    public void setLastEnableFocus(boolean enableFocus) {
        lastEnableFocus = enableFocus;
    }

    public void setOnRequestFocusListener(OnRequestFocusListener listener) {
        this.focusListener = listener;
    }

    public interface OnRequestFocusListener {
        void onRequestFocus(Rect area);
    }
}
