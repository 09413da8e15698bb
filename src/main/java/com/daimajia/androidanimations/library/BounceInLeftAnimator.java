package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The view comes in from the left past its place and settles back, fading in.
 */
public class BounceInLeftAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 30, -10, 0),
        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1));
  }
}
