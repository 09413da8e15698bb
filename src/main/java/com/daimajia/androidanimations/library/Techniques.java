package com.daimajia.androidanimations.library;

/**
 * The named animations YoYo can run.
 */
public enum Techniques {

  BounceInLeft(BounceInLeftAnimator.class),
  FadeOutUp(FadeOutUpAnimator.class);

  private final Class<? extends BaseViewAnimator> animatorClass;

  Techniques(Class<? extends BaseViewAnimator> animatorClass) {
    this.animatorClass = animatorClass;
  }

  /**
   * A new animator of this technique.
   */
  public BaseViewAnimator getAnimator() {
    try {
      return animatorClass.newInstance();
    } catch (Exception e) {
      throw new Error("Can not init animatorClazz instance", e);
    }
  }
}
