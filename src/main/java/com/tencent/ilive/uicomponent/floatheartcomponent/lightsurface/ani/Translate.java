package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Translation animation implementation.
 * <p/>
 * Moves a sprite from a start position to a target position.
 *
 */
public class Translate extends Animator {
    public int deltaX;
    public int deltaY;
    public int startX;
    public int startY;
    /**
     * Creates a translation animator.
     *
     * @param amountX  the target X coordinate, in pixels.
     * @param amountY  the target Y coordinate, in pixels.
     * @param duration the duration of the animation, in milliseconds.
     * @param delay the duration of delay to animation, in milliseconds.
     */
    public Translate(int startX, int startY, int amountX, int amountY, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        // amountX and amountY are target coordinates, not distances; the deltas are computed from
        // them.
        this.deltaX = amountX - startX;
        this.deltaY = amountY - startY;
        this.startX = startX;
        this.startY = startY;
    }
    /**
     * {@inheritDoc}
     *
     * @param sp
     * @param interpolation
     */
    @Override
    public void applyInterpolation(Sprite sp, float interpolation) {
        // From 0,0 to 100,-50 at interpolation 0.5 gives 50,-25. Casting truncates toward zero.
        int newX = (int) (startX + (interpolation * deltaX));
        int newY = (int) (startY + (interpolation * deltaY));
        sp.x = newX;
        sp.y = newY;
    }
}
