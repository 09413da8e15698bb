package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Scale gradient 'animation' implementation.
 * <p/>
 * Applies changing the sprite width and height, from start values to end values.
 *
 */
public class Scale extends Animator {
    public int startScaleX;
    public int startScaleY;
    public int scaleDeltaX;
    public int scaleDeltaY;

    /**
     * Creates a scale animator.
     *
     * @param scaleX   the scale x value after this animation is done
     * @param scaleY   the scale y value after this animation is done
     * @param duration the duration of the animation, in milliseconds.
     * @param delay    the duration of delay to animation, in milliseconds.
     */
    public Scale(int startScaleX, int startScaleY, int scaleX, int scaleY, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        this.startScaleX = startScaleX;
        this.startScaleY = startScaleY;
        scaleDeltaX = scaleX - this.startScaleX;
        scaleDeltaY = scaleY - this.startScaleY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyInterpolation(Sprite sp, float interpolation) {
        // Width and height are set in pixels and truncated. Going from 100 to 150 at interpolation
        // 0.33 gives (int) 116.5 = 116.
        sp.width = (int) (startScaleX + interpolation * scaleDeltaX);
        sp.height = (int) (startScaleY + interpolation * scaleDeltaY);
    }
}
