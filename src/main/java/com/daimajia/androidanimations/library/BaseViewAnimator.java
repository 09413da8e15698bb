package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the view animations YoYo runs: a subclass fills the animator set for its target in
 * prepare(View), and YoYo sets timing and listeners and starts it.
 */
public abstract class BaseViewAnimator {

  public static final long DURATION = 1000;

  private final AnimatorSet animatorSet = new AnimatorSet();
  private long duration = DURATION;

  /**
   * Adds this animation's animators for the target to getAnimatorAgent().
   */
  public abstract void prepare(View target);

  /**
   * Resets the target, then prepares the animation on it.
   */
  public BaseViewAnimator setTarget(View target) {
    reset(target);
    prepare(target);
    return this;
  }

  /**
   * Starts the animation.
   */
  public void start() {
    animatorSet.setDuration(duration);
    animatorSet.start();
  }

  /**
   * Puts the target back to its plain state: opaque, unscaled, unmoved and unrotated.
   */
  public void reset(View target) {
    target.setAlpha(1);
    target.setScaleX(1);
    target.setScaleY(1);
    target.setTranslationX(0);
    target.setTranslationY(0);
    target.setRotation(0);
    target.setRotationX(0);
    target.setRotationY(0);
  }

  public BaseViewAnimator setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  public BaseViewAnimator setStartDelay(long delay) {
    animatorSet.setStartDelay(delay);
    return this;
  }

  public BaseViewAnimator setInterpolator(Interpolator interpolator) {
    if (interpolator != null) {
      animatorSet.setInterpolator(interpolator);
    }
    return this;
  }

  public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
    animatorSet.addListener(listener);
    return this;
  }

  /**
   * Cancels the animation.
   */
  public void cancel() {
    animatorSet.cancel();
  }

  public boolean isRunning() {
    return animatorSet.isRunning();
  }

  public boolean isStarted() {
    return animatorSet.isStarted();
  }

  /**
   * The set the animators are added to.
   */
  public AnimatorSet getAnimatorAgent() {
    return animatorSet;
  }
}
