/*
 * Thin View drawing a filled bar whose width is visualProgress, a fraction from 0 to 1, times the
 * measured width. progress holds an int from 0 to max (default 10000); setProgress sets the
 * fraction at once, while setProgressAnimated animates it through the VISUAL_PROGRESS property
 * with ObjectAnimator. When an animated update lands on 1, a 200 ms alpha fade starts and hides
 * the view when it ends. finishLoad hides the bar directly only when it is full and no fade has
 * started without ending.
 */
package com.tencent.okweb.framework.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.okweb.utils.OkWebLog;

/**
 * 加载进度条
 */
public class WebLoadProgressBar extends View {

    public static final String TAG = "WebLoadProgressBar";

    public Paint mPaint;
    /**
     * Upper bound for progress; setMax turns negative values into 0.
     */
    public int max = 10000;
    public int progress;
    public int width;
    public int height;
    public Rect progressRect = new Rect();

    /**
     * Fraction actually drawn; e.g. progress 5000 of max 10000 gives 0.5, so on a 1080 px wide
     * view the bar is 540 px.
     */
    public float visualProgress;

    /**
     * Lets ObjectAnimator drive visualProgress; setValue goes through setVisualProgress so every
     * frame redraws and the end-of-load fade can trigger.
     */
    public final FloatProperty<WebLoadProgressBar> VISUAL_PROGRESS =
            new FloatProperty<WebLoadProgressBar>("visual_progress") {
                @Override
                public void setValue(WebLoadProgressBar object, float value) {
                    object.setVisualProgress(value);
                    object.visualProgress = value;
                }

                @Override
                public Float get(WebLoadProgressBar object) {
                    return object.visualProgress;
                }
            };

    /**
     * False from the start of the fade until its end; a cancelled fade leaves it false.
     */
    public boolean finished = true;

    public static final int DEFAULT_MAX = 10000;

    public WebLoadProgressBar(Context context) {
        this(context, null, 0);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setColor(Color.rgb(0x05, 0xd3, 0x80));
        mPaint.setStyle(Paint.Style.FILL);

        // Fully transparent background, so only the bar itself is visible.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    private void setVisualProgress(float progress) {
        visualProgress = progress;
        invalidate();
        // 如果此时progress为1，则代表加载进度结束了
        if (Math.abs(1.0f - progress) < 1e-6f) {
            OkWebLog.info(TAG, "setVisualProgress: end, start end anim");
            createFadeOutAnimator().start();
        }
    }

    /**
     * 获取进度最大值
     */
    public int getMax() {
        return max;
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar runs from the left edge to the fraction of the width, truncated to whole pixels.
        progressRect.set(0, 0, (int) (visualProgress * width), height);
        canvas.drawRect(progressRect, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so onDraw need not re-query the size each frame.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * 设置最大值，默认10000
     */
    public void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        // Changing max leaves progress and visualProgress as they are; the new max applies from
        // the next progress call.
        if (max != this.max) {
            this.max = max;
        }
    }

    private void animateProgress(int progress, int duration) {
        float val = 0;
        // With max 0 the target stays 0 instead of dividing by zero.
        if (max > 0) {
            val = (float) progress / max;
        }

        // With a single value the animator starts from the property's current visualProgress, so
        // the bar slides from where it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, VISUAL_PROGRESS, val);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 设置当前进度
     */
    public void setProgressAnimated(int progress, int duration) {
        // E.g. 12000 with max 10000 becomes 10000; a value equal to the current progress starts no
        // animation.
        progress = clamp(progress, 0, max);
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        animateProgress(progress, duration);
        invalidate();
    }

    /**
     * 无动画的方法
     */
    public void setProgress(int progress) {
        progress = clamp(progress, 0, max);
        if (progress == this.progress) {
            return;
        }

        this.progress = progress;
        // Jumps straight to the fraction, bypassing setVisualProgress, so reaching max here starts
        // no fade-out.
        this.visualProgress = (float) progress / max;
        invalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressBarColor(int color) {
        if (mPaint == null) {
            return;
        }
        mPaint.setColor(color);
        invalidate();
    }

    private ObjectAnimator createFadeOutAnimator() {
        // Fades alpha from fully opaque to transparent over 200 ms, speeding up toward the end.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);

        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finished = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finished = true;
                // Once transparent, the view is removed from layout.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return alphaAnimator;
    }

    /**
     * 完成加载
     */
    public void finishLoad() {
        // Acts only when the drawn bar is already full.
        if (Math.abs(1.0f - visualProgress) < 1e-6f) {
            OkWebLog.info(TAG, "finish: end");
            // While a fade is running, hiding is left to its end listener.
            if (finished) {
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps value within [min, max]; e.g. -5 with range 0 to 10000 gives 0.
     */
    private int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * Property adapter that lets subclasses implement a primitive float setter; the boxed set
     * forwards its value to setValue.
     */
    public abstract class FloatProperty<T> extends Property<T, Float> {

        public FloatProperty(String name) {
            super(Float.class, name);
        }

        /**
         * Sets the value as a primitive float.
         */
        abstract public void setValue(T object, float value);

        @Override
        final public void set(T object, Float value) {
            setValue(object, value);
        }
    }
}
