package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Rotate gradient 'animation' implementation.
 * <p/>
 * Applies changing the sprite rotation, from a start rotation to an end rotation.
 *
 */
public class Rotate extends Animator {
    public float startRotation;
    public float rotationDelta;
    /**
     * Left at 0 by the constructor without a pivot, and applyInterpolation then writes 0,0 to the
     * sprite.
     */
    public int pivotX;
    public int pivotY;

    /**
     * Creates a rotation animator.
     * <p/>
     * totaltTarget = rotation (0-360)
     *
     * @param rotation the rotation value after this animation is done
     * @param duration the duration of the animation, in milliseconds.
     * @param delay    the duration of delay to animation, in milliseconds.
     */
    public Rotate(float startRotation, float rotation, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        this.startRotation = startRotation;
        rotationDelta = rotation - this.startRotation;
    }

    /**
     * Constructor which accepts an x,y point about which the rotation should occur.
     *
     * @param rotation the rotation value after this animation is done
     * @param pivotX   the x point at which to rotate
     * @param pivotY   the y point at which to rotate
     * @param duration the duration of the animation, in milliseconds.
     * @param delay    the duration of delay to animation, in milliseconds.
     */
    public Rotate(float startRotation, float rotation, int pivotX, int pivotY, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        this.startRotation = startRotation;
        rotationDelta = rotation - this.startRotation;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyInterpolation(Sprite sp, float interpolation) {
        // From 0 to 90 at interpolation 0.5 gives 45. The delta is not normalised, so going from
        // 350 to 10 turns back by 340 degrees instead of forward by 20.
        sp.rotation = startRotation + interpolation * rotationDelta;
        sp.pivotX = pivotX;
        sp.pivotY = pivotY;
    }
}
