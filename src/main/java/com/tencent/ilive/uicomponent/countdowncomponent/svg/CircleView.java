/*
 * Draws an animated ring: an inner arc between two dots that spins while it grows and shrinks, and
 * an outer circle that expands, fades in and then unwinds to nothing. Every animated int is held
 * in a field and exposed through a Property for ObjectAnimator. Each setter maps its value to a
 * drawing angle, radius or alpha and calls invalidate, and onDraw reads only those derived values.
 * start resets and runs the inner start, inner sweep and outer radius animators together, and the
 * end of the radius animator starts the outer start and sweep animators.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.falco.utils.UIUtil;

/**
 * <p>描述：倒计时圆环动画控件
 */
public class CircleView extends View implements Animatable {

    public static final String TAG = CircleView.class.getSimpleName();
    /**
     * Animated values as the Property objects set them; onDraw uses the derived fields instead,
     * such as arcStartAngle, which is innerStart - 90.
     */
    public int innerStart;
    public int innerSweep;
    public int outerStart;
    public int outerSweep;
    public int outerIncrease;
    public Paint arcPaint;
    public Paint dotPaint;
    public Paint ringPaint;
    public RectF arcRect;
    public int arcStartAngle;
    public int arcSweepAngle;
    public RectF ringRect;
    public int ringAlpha;
    public ObjectAnimator innerStartAnimator;
    public ObjectAnimator innerSweepAnimator;
    public ObjectAnimator outerIncreaseAnimator;
    public ObjectAnimator outerStartAnimator;
    public ObjectAnimator outerSweepAnimator;
    public int outerArcStartAngle;
    public int outerArcSweepAngle;

    public CircleView(Context context) {
        super(context);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The Property fields are instance initializers, which run after super() and before each
     * constructor body, so they are already set when initPaints builds the animators from them.
     */
    public Property<CircleView, Integer> innerStartProperty = new Property<CircleView, Integer>(Integer.class, "inner_start") {
        @Override
        public Integer get(CircleView object) {
            return object.getInnerStart();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setInnerStart(value);
        }
    };

    public int getInnerStart(){
        return innerStart;
    }

    public Property<CircleView, Integer> innerSweepProperty = new Property<CircleView, Integer>(Integer.class, "inner_sweep") {
        @Override
        public Integer get(CircleView object) {
            return object.getInnerSweep();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setInnerSweep(value);
        }
    };

    public int getInnerSweep(){
        return innerSweep;
    }

    public Property<CircleView, Integer> outerStartProperty = new Property<CircleView, Integer>(Integer.class, "outer_start") {
        @Override
        public Integer get(CircleView object) {
            return object.getOuterStart();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterStart(value);
        }
    };

    public int getOuterStart(){
        return outerStart;
    }

    public Property<CircleView, Integer> outerSweepProperty = new Property<CircleView, Integer>(Integer.class, "outer_sweep") {
        @Override
        public Integer get(CircleView object) {
            return object.getOuterSweep();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterSweep(value);
        }
    };

    public int getOuterSweep(){
        return outerSweep;
    }

    /**
     * Goes through setOuterIncreate, so each animated radius also recomputes ringAlpha.
     */
    public Property<CircleView, Integer> outerIncreaseProperty = new Property<CircleView, Integer>(Integer.class, "outer_increase") {
        @Override
        public Integer get(CircleView object) {
            return object.getOuterIncreate();
        }

        @Override
        public void set(CircleView object, Integer value) {
            object.setOuterIncreate(value);
        }
    };

    public int getOuterIncreate(){
        return outerIncrease;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆环
        arcRect.left = UIUtil.dp2px(getContext(), 20.0F);
        arcRect.top = UIUtil.dp2px(getContext(), 20.0F);
        arcRect.bottom = getHeight() - UIUtil.dp2px(getContext(), 20.0F);
        arcRect.right = getWidth() - UIUtil.dp2px(getContext(), 20.0F);
        canvas.drawArc(arcRect, arcStartAngle, arcSweepAngle, false, arcPaint);
        // Start dot: the center plus the radius times the cos and sin of the angle in radians.
        // With width 400 px, 40 dp equal to 120 px, radius 140 and arcStartAngle -90, it lands at
        // (200, 60), the top of the arc.
        canvas.drawCircle((float) ((getWidth() - UIUtil.dp2px(getContext(), 40.0F)) / 2 * Math.cos(arcStartAngle * Math.PI / 180)) + getWidth() / 2,
                (float) ((getWidth() - UIUtil.dp2px(getContext(), 40.0F)) / 2 * Math.sin(arcStartAngle * Math.PI / 180)) + getWidth() / 2,
                UIUtil.dp2px(getContext(), 2.0F), dotPaint);
        // End dot at arcStartAngle + arcSweepAngle; while the sweep is 0 it sits on the start dot.
        canvas.drawCircle((float) ((getWidth() - UIUtil.dp2px(getContext(), 40.0F)) / 2 * Math.cos((arcStartAngle + arcSweepAngle) * Math.PI / 180) + getWidth() / 2),
                (float) ((getWidth() - UIUtil.dp2px(getContext(), 40.0F)) / 2 * Math.sin((arcStartAngle + arcSweepAngle) * Math.PI / 180) + getWidth() / 2),
                UIUtil.dp2px(getContext(), 2.0F), dotPaint);

        //绘制外圈
        ringRect.left = getWidth() / 2 - outerIncrease;
        ringRect.right = getWidth() / 2 + outerIncrease;
        ringRect.top = getHeight() / 2 - outerIncrease;
        ringRect.bottom = getHeight() / 2 + outerIncrease;
        ringPaint.setAlpha(ringAlpha);
        // Until the outer start and sweep animators run, the 0 and 360 from resetState make this a
        // full circle.
        canvas.drawArc(ringRect, outerArcStartAngle, outerArcSweepAngle, false, ringPaint);
    }

    public void setInnerStart(int start) {
        this.innerStart = start;
        // Canvas angles run clockwise from 3 o'clock, so subtracting 90 puts innerStart 0 at 12
        // o'clock.
        arcStartAngle = start - 90;
        invalidate();
    }

    public void setInnerSweep(int sweep) {
        this.innerSweep = sweep;
        arcSweepAngle = sweep;
        invalidate();
    }

    public void setOuterIncreate(int increase) {
        this.outerIncrease = increase;
        // Alpha scales with the radius and reaches 255 at UIUtil.dp2px(getContext(), 65.0F), the end
        // value of outerIncreaseAnimator. Halfway there it is about 127.
        ringAlpha = increase * 255 / UIUtil.dp2px(getContext(), 65.0F);
        invalidate();
    }

    public void setOuterStart(int start) {
        this.outerStart = start;
        outerArcStartAngle = start;
        invalidate();
    }

    public void setOuterSweep(int sweep) {
        this.outerSweep = sweep;
        outerArcSweepAngle = sweep;
        invalidate();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // resetState first cancels the running inner and radius animators and restores the dot and
        // outer-arc state left from the previous run.
        resetState();
        innerStartAnimator.start();
        innerSweepAnimator.start();
        outerIncreaseAnimator.start();
    }

    @Override
    public void stop() {
        // Cancelling innerSweepAnimator fires its cancel listener, which sets the dot alpha to 0.
        innerStartAnimator.cancel();
        innerSweepAnimator.cancel();
        outerIncreaseAnimator.cancel();
    }

    private void resetState() {
        stop();
        // 重置状态
        dotPaint.setAlpha(255);
        outerArcStartAngle = 0;
        outerArcSweepAngle = 360;
    }

    public void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 4.0F));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 2.0F));
        dotPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(UIUtil.dp2px(getContext(), 1.0F));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringRect = new RectF();
        // The animators need the Property fields and getContext for dp sizes, so they are built
        // here, once per view.
        initAnimators();
    }

    public void initAnimators() {
        // With one value, ObjectAnimator takes the start from the property's current value; on a
        // first run innerStart goes from 0 to -360 in 700 ms, turning the arc a full
        // counter-clockwise circle.
        innerStartAnimator = ObjectAnimator.ofInt(this, innerStartProperty, -360);
        innerStartAnimator.setDuration(700);
        innerStartAnimator.setInterpolator(new LinearInterpolator());

        // The sweep rises from 0 to 180 and falls back to 0 over 1050 ms, 525 ms each way, so the
        // arc keeps shrinking for 350 ms after the 700 ms spin stops.
        innerSweepAnimator = ObjectAnimator.ofInt(this, innerSweepProperty, 0, 180, 0);
        innerSweepAnimator.setDuration(1050);
        innerSweepAnimator.setInterpolator(new LinearInterpolator());
        innerSweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the arc is back to zero length, the dots are hidden.
                dotPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel hides the dots too, and resetState restores them afterwards.
                dotPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The radius grows with acceleration from its current value, 0 on a first run, to 65 dp in
        // 300 ms.
        outerIncreaseAnimator = ObjectAnimator.ofInt(this, outerIncreaseProperty, UIUtil.dp2px(getContext(), 65.0F));
        outerIncreaseAnimator.setDuration(300);
        outerIncreaseAnimator.setInterpolator(new AccelerateInterpolator());
        outerIncreaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The outer unwinding begins only after the radius finishes growing; a cancelled
                // radius animator never starts it.
                outerStartAnimator.start();
                outerSweepAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Over 800 ms the start angle moves from -90 to 360 while the sweep shrinks from 360 to 0,
        // so the arc rotates and shortens until it vanishes; at 400 ms the start is 135 and the
        // sweep is 180.
        outerStartAnimator = ObjectAnimator.ofInt(this, outerStartProperty, -90, 360);
        outerStartAnimator.setDuration(800);
        outerStartAnimator.setInterpolator(new LinearInterpolator());
        outerSweepAnimator = ObjectAnimator.ofInt(this, outerSweepProperty, 360, 0);
        outerSweepAnimator.setDuration(800);
        outerSweepAnimator.setInterpolator(new LinearInterpolator());
    }
}
