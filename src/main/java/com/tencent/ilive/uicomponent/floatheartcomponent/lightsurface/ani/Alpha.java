package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Alpha gradient 'animation' implementation.
 * <p/>
 * Applies changing the sprite alpha, from a start alpha to an end alpha (0-255).
 * Alpha values below 25 are drawn as 0.
 *
 */
public class Alpha extends Animator {
    public int startAlpha;
    public int alphaDelta;

    /**
     * Creates a alpha animator.
     * <p/>
     * totaltTarget = alpha (0-255)
     *
     * @param alpha    the alpha value after this animation is done
     * @param duration the duration of the animation, in milliseconds.
     * @param delay    the duration of delay to animation, in milliseconds.
     */
    public Alpha(int startAlpha, int alpha, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        this.startAlpha = startAlpha;
        // Negative for a fade-out.
        alphaDelta = alpha - this.startAlpha;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyInterpolation(Sprite sp, float interpolation) {
        // From 255 to 0 at interpolation 0.92: 255 + (int)(-234.6) = 21, which is below 25 and so
        // becomes 0.
        sp.alpha = startAlpha + (int) (interpolation * alphaDelta);
        if (sp.alpha < 25) {
            sp.alpha = 0;
        }
    }

    // the last argument is ignored
    public Alpha(int startAlpha, int alpha, long duration, long delay, Interpolator interpolator, int extra) {
        super(duration, delay, interpolator);
        this.startAlpha = startAlpha;
        alphaDelta = alpha - this.startAlpha;
    }
}
