package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The view fades out while moving up by a quarter of its height.
 */
public class FadeOutUpAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1, 0),
        ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight() / 4));
  }
}
