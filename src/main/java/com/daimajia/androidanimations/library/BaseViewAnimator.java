package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the view animations YoYo runs: a subclass fills the animator set for its target in
 * a(View), and YoYo sets timing and listeners and starts it.
 */
public abstract class BaseViewAnimator {

  public static final long DURATION = 1000;

  private final AnimatorSet animatorSet = new AnimatorSet();
  private long duration = DURATION;

  /**
   * Adds this animation's animators for the target to c().
   */
  public abstract void a(View target);

  /**
   * Resets the target, then prepares the animation on it.
   */
  public BaseViewAnimator c(View target) {
    b(target);
    a(target);
    return this;
  }

  /**
   * Starts the animation.
   */
  public void a() {
    animatorSet.setDuration(duration);
    animatorSet.start();
  }

  /**
   * Puts the target back to its plain state: opaque, unscaled, unmoved and unrotated.
   */
  public void b(View target) {
    target.setAlpha(1);
    target.setScaleX(1);
    target.setScaleY(1);
    target.setTranslationX(0);
    target.setTranslationY(0);
    target.setRotation(0);
    target.setRotationX(0);
    target.setRotationY(0);
  }

  public BaseViewAnimator a(long duration) {
    this.duration = duration;
    return this;
  }

  public BaseViewAnimator b(long delay) {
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
  public void b() {
    animatorSet.cancel();
  }

  public boolean f() {
    return animatorSet.isRunning();
  }

  public boolean g() {
    return animatorSet.isStarted();
  }

  /**
   * The set the animators are added to.
   */
  public AnimatorSet c() {
    return animatorSet;
  }
}
