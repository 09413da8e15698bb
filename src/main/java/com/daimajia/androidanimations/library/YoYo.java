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


  public long b;
  public long c;
  public Interpolator d;
  public View f;
  public BaseViewAnimator a;
  public List<Animator.AnimatorListener> e;

  // defaults taken over by a new AnimationComposer
  public static final long g = 1000;
  /**
   * g seeds the composer's c and h seeds its d.
   */
  public static final long h = 0;

  /**
   * Built only by AnimationComposer.a(View). The listener list is the composer's own list object.
   */
  private YoYo(AnimationComposer composer) {
    this.a = composer.b;
    this.b = composer.c;
    this.c = composer.d;
    this.d = composer.e;
    this.e = composer.a;
    this.f = composer.f;
  }

  /**
   * Helper class which collects the animation settings.
   */
  public static final class AnimationComposer {

    public long c = g;
    public long d = h;
    public Interpolator e;
    public List<Animator.AnimatorListener> a = new ArrayList<>();
    public View f;
    public BaseViewAnimator b = null;

    private AnimationComposer(Techniques techniques) {
      b = techniques.getAnimator();
    }

    /**
     * Directly set your own animator.
     */
    private AnimationComposer(BaseViewAnimator animator) {
      this.b = animator;
    }

    public AnimationComposer b(long duration) {
      this.c = duration;
      return this;
    }

    public AnimationComposer a(long delay) {
      this.d = delay;
      return this;
    }

    public AnimationComposer a(Interpolator interpolator) {
      this.e = interpolator;
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer c(final AnimatorCallback callback) {
      // The callback receives only the cancel event. The other events fall through to the empty
      // bodies.
      this.a.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
          callback.a(animator);
        }
      });
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer d(final AnimatorCallback callback) {
      // The callback receives only the repeat event.
      this.a.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationRepeat(Animator animator) {
          callback.a(animator);
        }
      });
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer b(final AnimatorCallback callback) {
      // The callback receives only the end event.
      a.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          callback.a(animation);
        }
      });
      return this;
    }

    /**
     * Adds an animator listener directly.
     */
    public AnimationComposer a(Animator.AnimatorListener listener) {
      a.add(listener);
      return this;
    }

    /**
     * Use a callback to receive an animation event.
     */
    public AnimationComposer a(final AnimatorCallback callback) {
      // The callback receives only the start event.
      this.a.add(new EmptyAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          callback.a(animator);
        }
      });
      return this;
    }

    /**
     * Prepares the animator for the target view and returns a handle to it.
     *
     * @param target your target view.
     */
    public YoYoString a(View target) {
      this.f = target;
      // The target must be set before YoYo is built, because YoYo copies f from this composer.
      YoYoString yoyo = new YoYoString(new YoYo(this).a(), this.f);
      return yoyo;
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
    void a(Animator animator);
  }

  /**
   * Handle to the animator prepared for a view.
   */
  public static final class YoYoString {

    public BaseViewAnimator a;
    public View b;

    private YoYoString(BaseViewAnimator animator, View target) {
      this.b = target;
      this.a = animator;
    }

    public boolean a() {
      return a.f();
    }

    public boolean b() {
      return a.g();
    }

    /**
     * Always calls b() on the animator, and additionally b(target) when reset is true.
     */
    public void a(boolean reset) {
      a.b();
      if (reset) {
        a.b(this.b);
      }
    }
  }


  public static AnimationComposer a(Techniques techniques) {
    return new AnimationComposer(techniques);
  }

  public static AnimationComposer a(BaseViewAnimator animator) {
    return new AnimationComposer(animator);
  }

  /**
   * The target is handed over first and a() is called last, so every setting and listener is in
   * place before a() runs.
   */
  private BaseViewAnimator a() {
    a.c(f);
    a
        .a(b)
        .setInterpolator(d)
        .b(c);
    if (e.size() > 0) {
      for (Animator.AnimatorListener listener : this.e) {
        // Listeners are added in the order the composer collected them.
        a.addAnimatorListener(listener);
      }
    }
    a.a();
    return a;
  }

}
