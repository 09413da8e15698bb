package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Base abstract class for Animator implementations.
 * <p/>
 * Animator objects contain data about an animation. An animator is basically a class
 * that defines a movement. Anything that you can change in a sprite can be done
 * through the use of Animators.
 *
 */
public abstract class Animator {
    public static final int STATE_STARTED = 0;
    public static final int STATE_ENDED = 1;
    public static final String TAG = "lightsurface:Animator";
    public long duration; // duration of the animation, in milliseconds
    public long delay = 0;
    public long elapsedTime; // last amount of time that had elapsed since start
    public int state = STATE_ENDED;
    public long startTime;
    public Interpolator interpolator;
    public AnimatorListener listener = null;

    public Animator(long duration, long delay, Interpolator interpolator) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    /**
     * Updates a Sprite.
     * <p/>
     * 每帧update都会调用一次，主要对动画的时间进行计算，超过时间则结束，没超过则计算当前动画状态并下发。
     *
     * @param sp        the sprite to update.
     * @param deltaTime difference time of current to last update, in ms
     */
    public void update(Sprite sp, long deltaTime) {
        // Uses wall-clock time since start(), and deltaTime is not read. start() must be called
        // first, because with startTime 0 the elapsed time exceeds any window and the animator
        // ends at once.
        long currentTime = System.currentTimeMillis();
        elapsedTime = currentTime - startTime;

        // is this animator ready?
        if (elapsedTime < delay) {
            return;
        }

        // 如果当前时间已经超过动画的总时间，则停止动画
        if (elapsedTime >= duration + delay) {
            // Callbacks fire only on a state change. state starts as ENDED, so an animator first
            // updated after its window has passed fires neither start nor end.
            if (state != STATE_ENDED) {
                state = STATE_ENDED;
                if (listener != null) {
                    listener.onAnimatorEnd(sp, this);
                }
            }
            return;
        } else {
            if (state != STATE_STARTED) {
                state = STATE_STARTED;
                if (listener != null) {
                    listener.onAnimatorStart(sp, this);
                }
            }
        }

        // 计算动画时间在总时间中的比例
        float elapsedRatio = 1.0f;
        // With delay 100, duration 400 and 300 ms elapsed, the ratio is (300 - 100) / 400 = 0.5.
        if (duration > 0) {
            elapsedRatio = (float) (elapsedTime - delay) / (float) duration;
        }
        if (elapsedRatio > 1.0f) {
            elapsedRatio = 1.0f;
        }
        if (elapsedRatio < 0.0f) {
            elapsedRatio = 0.0f;
        }

        // 调用动画的实现绘制动画
        applyInterpolation(sp, interpolator.getInterpolation(elapsedRatio));
        // Set only inside the run window, so a sprite waiting out its delay or past its end is not
        // marked for drawing.
        sp.visible = true;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Executes the animation.
     *
     * @param sp    the sprite to change
     * @param ratio the interpolated progress of the animation
     */
    public abstract void applyInterpolation(Sprite sp, float ratio);

    public interface AnimatorListener {
        public void onAnimatorStart(Sprite sp, Animator animator);

        public void onAnimatorEnd(Sprite sp, Animator animator);
    }
}
