package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * A class do the animation preparation and controlling work.
 * You can use this class inside a fluent chain or separately.
 */
public class YoYo {


  public long duration;
  public long delay;
  public Interpolator interpolator;
  public View target;
  public BaseViewAnimator animator;
  public List<Animator.AnimatorListener> callbacks;

  // defaults taken over by a new AnimationComposer
  public static final long DURATION = 1000;
  /**
   * DURATION seeds the composer's duration and NO_DELAY seeds its delay.
   */
  public static final long NO_DELAY = 0;

  /**
   * Built only by AnimationComposer.playOn(View). The listener list is the composer's own list object.
   */
  private YoYo(AnimationComposer composer) {
    this.animator = composer.animator;
    this.duration = composer.duration;
    this.delay = composer.delay;
    this.interpolator = composer.interpolator;
    this.callbacks = composer.callbacks;
    this.target = composer.target;
  }

  /**
   * Helper class which collects the animation settings.
   */
  public static final class AnimationComposer {

    public long duration = DURATION;
    public long delay = NO_DELAY;
    public Interpolator interpolator;
    public List<Animator.AnimatorListener> callbacks = new ArrayList<>();
    public View target;
    public BaseViewAnimator animator = null;

    private AnimationComposer(Techniques techniques) {
      animator = techniques.getAnimator();
    }

    /**
     * Directly set your own animator.
     */
    private AnimationComposer(BaseViewAnimator animator) {
      this.animator = animator;
    }

    public AnimationComposer duration(long duration) {
      this.duration = duration;
      return this;
    }

    public AnimationComposer delay(long delay) {
      this.delay = delay;
      return this;
    }

    public AnimationComposer interpolate(Interpolator interpolator) {
      this.interpolator = interpolator;
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer onCancel(final AnimatorCallback callback) {
      // The callback receives only the cancel event. The other events fall through to the empty
      // bodies.
      this.callbacks.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
          callback.call(animator);
        }
      });
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer onRepeat(final AnimatorCallback callback) {
      // The callback receives only the repeat event.
      this.callbacks.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationRepeat(Animator animator) {
          callback.call(animator);
        }
      });
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer onEnd(final AnimatorCallback callback) {
      // The callback receives only the end event.
      callbacks.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          callback.call(animation);
        }
      });
      return this;
    }

    /**
     * Adds an animator listener directly.
     */
    public AnimationComposer withListener(Animator.AnimatorListener listener) {
      callbacks.add(listener);
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer onStart(final AnimatorCallback callback) {
      // The callback receives only the start event.
      this.callbacks.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          callback.call(animator);
        }
      });
      return this;
    }

    /**
     * Prepares the animator for the target view and returns a handle to it.
     *
     * @param target your target view.
     */
    public YoYoString playOn(View target) {
      this.target = target;
      // The target must be set before YoYo is built, because YoYo copies target from this composer.
      return new YoYoString(new YoYo(this).play(), this.target);
    }
  }

  /**
   * Listener with empty bodies, so subclasses override only the events they need.
   */
  public static class EmptyAnimatorListener implements Animator.AnimatorListener {

    /**
     * The private constructor limits subclasses to code inside YoYo, such as the composer's
     * anonymous listeners.
     */
    private EmptyAnimatorListener() {
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
  }

  /**
   * Callback that receives an animator event.
   */
  public interface AnimatorCallback {
    void call(Animator animator);
  }

  /**
   * Handle to the animator prepared for a view.
   */
  public static final class YoYoString {

    public BaseViewAnimator animator;
    public View target;

    private YoYoString(BaseViewAnimator animator, View target) {
      this.target = target;
      this.animator = animator;
    }

    public boolean isRunning() {
      return animator.isRunning();
    }

    public boolean isStarted() {
      return animator.isStarted();
    }

    /**
     * Always cancels the animator, and additionally resets the target when reset is true.
     */
    public void stop(boolean reset) {
      animator.cancel();
      if (reset) {
        animator.reset(this.target);
      }
    }
  }


  public static AnimationComposer with(Techniques techniques) {
    return new AnimationComposer(techniques);
  }

  public static AnimationComposer with(BaseViewAnimator animator) {
    return new AnimationComposer(animator);
  }

  /**
   * The target is handed over first and start() is called last, so every setting and listener is
   * in place before start() runs.
   */
  private BaseViewAnimator play() {
    animator.setTarget(target);
    animator
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setStartDelay(delay);
    if (callbacks.size() > 0) {
      for (Animator.AnimatorListener listener : this.callbacks) {
        // Listeners are added in the order the composer collected them.
        animator.addAnimatorListener(listener);
      }
    }
    animator.start();
    return animator;
  }

}
