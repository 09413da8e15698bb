/*
 * Swells a sprite's width from startValue toward a share of valueDelta and back within one run. On
 * every update it shifts x from baseOffset by half of the change and sets the fixed selfRotation
 * angle.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Suppress: 宽度先增大后恢复, 并按变化量调整x坐标
 */
public class Suppress extends Animator {
    public float angle = 0;
    public int startValue;
    public int valueDelta;
    public int baseOffset;

    public Suppress(int startValue, int endValue, int baseOffset, float angle, long duration, long delay, Interpolator interpolator) {
        super(duration, delay, interpolator);
        this.startValue = startValue;
        valueDelta = endValue - startValue;
        // Negative angles wrap into the range: -90 becomes 270 and 0 becomes 360, while 450 is
        // reduced to 90.
        this.angle = (angle > 0) ? angle : 360 + angle;
        if (this.angle > 360) this.angle = this.angle % 360;
        this.baseOffset = baseOffset;
    }

    @Override
    public void applyInterpolation(Sprite sprite, float interpolation) {
        sprite.selfRotation = angle;
        // 0.3 stays 0.3 and 0.8 becomes 0.2, so the peak is 0.5 at mid-run. With valueDelta 40,
        // the width reaches at most startValue+20, and x reaches baseOffset+10.
        if (interpolation < 0.5)    // rises over the first half, falls back over the second half
            interpolation = interpolation * 1.0f;
        else
            interpolation = 1 - interpolation;

        int delta = (int) (interpolation * valueDelta);
        sprite.width = startValue + delta;
        // offsetX is half the size of delta, so x shifts right by the same amount whether the
        // width grows or shrinks (delta -20 gives 10).
        int offsetX = delta <= 0 ? -delta / 2 : delta / 2;
        sprite.x = baseOffset + offsetX;
    }
}
