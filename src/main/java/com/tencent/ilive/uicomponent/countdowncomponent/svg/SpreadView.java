/*
 * Draws a ring of 18 short white radial ticks around the view's centre and animates them outward
 * while they shrink. Two linear 700 ms ObjectAnimators drive the ticks through the startProperty
 * and lengthProperty adapters. Each setter stores the value, derives a pixel offset and
 * invalidates, so onDraw redraws with the new geometry. start() runs both animators together, and
 * when the length animator ends the registered IFinishAnim callback fires.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.falco.utils.UIUtil;

public class SpreadView extends View implements Animatable{

    public static final String TAG = SpreadView.class.getSimpleName();

    public Paint paint;
    /**
     * Static, so it is shared by every instance, and each init() overwrites it with 80 dp
     * converted to pixels.
     */
    public static int baseRadius = 80;
    public int startOffset;
    public int lengthOffset;

    public ObjectAnimator startAnimator;
    public ObjectAnimator lengthAnimator;

    public IFinishAnim finishAnim;

    public float currentStart;
    public float currentLength;

    /**
     * Lets ObjectAnimator drive the start offset through setStart. Because the animator is given
     * only an end value, get supplies the value the animation starts from.
     */
    public Property<SpreadView, Float> startProperty = new Property<SpreadView, Float>(Float.class, "start") {

        @Override
        public void set(SpreadView object, Float start) {
            object.setStart(start);
        }

        @Override
        public Float get(SpreadView object) {
            return object.getCurrentStart();
        }
    };

    /**
     * Same adapter for the tick length; get supplies the starting value that setLength later
     * inverts.
     */
    public Property<SpreadView, Float> lengthProperty = new Property<SpreadView, Float>(Float.class, "length") {

        @Override
        public void set(SpreadView object, Float length) {
            object.setLength(length);
        }

        @Override
        public Float get(SpreadView object) {
            return object.getCurrentLength();
        }
    };

    public SpreadView(Context context) {
        super(context);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the paint and both animators exist before any draw or
     * start().
     */
    public void init() {
        baseRadius = UIUtil.dp2px(getContext(), 80.0F);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(UIUtil.dp2px(getContext(), 1.0F));
        paint.setAntiAlias(true);

        initAnimators();
    }

    public void initAnimators() {
        // With only the end value of 30 dp given, the animation starts from getCurrentStart(),
        // which is 0 on a fresh view, so the ticks drift 30 dp outward.
        startAnimator = ObjectAnimator.ofFloat(this, startProperty, UIUtil.dp2px(getContext(), 30.0F));
        startAnimator.setDuration(700);
        startAnimator.setInterpolator(new LinearInterpolator());

        lengthAnimator = ObjectAnimator.ofFloat(this, lengthProperty, UIUtil.dp2px(getContext(), 4.0F));
        lengthAnimator.setDuration(700);
        lengthAnimator.setInterpolator(new LinearInterpolator());
        lengthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the length animator reports completion, and it shares its duration and start
            // with the other animator, so its end marks the end of both. Android also calls
            // onAnimationEnd after a cancel, so stop() reaches the callback too.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishAnim != null) {
                    finishAnim.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setStart(Float start) {
        this.currentStart = start;
        // Truncated to whole pixels for onDraw.
        this.startOffset = start.intValue();
        invalidate();
    }

    public void setLength(Float length) {
        this.currentLength = length;
        // Inverts the animated value. With 4 dp = 8 px, length 0 gives a tick 8 px long, length
        // 3.5 gives 8 - 3 = 5 px, and the end value 8 gives 0, so the ticks shrink to nothing.
        this.lengthOffset = UIUtil.dp2px(getContext(), 4.0F) - length.intValue();
        invalidate();
    }

    public float getCurrentLength() {
        return currentLength;
    }

    public float getCurrentStart() {
        return currentStart;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Width alone supplies both centre coordinates, (width/2, width/2).
        final int width = getWidth();
        //绘制倒计时线
        for (int i = 0; i < 18; i++) {
            // Tick i sits at i*20 degrees clockwise from twelve o'clock: x adds sin, and y
            // subtracts cos because screen y grows downward. 18 ticks at 20 degrees each cover the
            // full circle. Each tick runs from radius baseRadius+startOffset outward by
            // lengthOffset; for example, i=9 is 180 degrees, straight below the centre.
            canvas.drawLine(
                width / 2 + (int) ((baseRadius + startOffset) * Math.sin(Math.PI * (i * 20) / 180)),
                width / 2 - (int) ((baseRadius + startOffset) * Math.cos(Math.PI * (i * 20) / 180)),
                width / 2 + (int) ((baseRadius + startOffset + lengthOffset) * Math.sin(Math.PI * (i * 20) / 180)),
                width / 2 - (int) ((baseRadius + startOffset + lengthOffset) * Math.cos(Math.PI * (i * 20) / 180)),
                paint);
        }
    }

    /**
     * Always reports that the animation is not running.
     * @return false
     */
    @Override
    public boolean isRunning(){
        return false;
    }

    @Override
    public void start() {
        // Both animators start in the same call, so the two offsets advance in step.
        startAnimator.start();
        lengthAnimator.start();
    }

    @Override
    public void stop() {
        startAnimator.cancel();
        lengthAnimator.cancel();
    }

    public void setFinishAnim(IFinishAnim finishAnim) {
        this.finishAnim = finishAnim;
    }

    public interface IFinishAnim {
        void onFinish();
    }
}
