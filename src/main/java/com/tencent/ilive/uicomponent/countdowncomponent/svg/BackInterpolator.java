package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.view.animation.Interpolator;

/**
 * 回弹插值：先略微后退再到终点
 */
public class BackInterpolator implements Interpolator {

    public static final float TENSION = 1.70158f;

    @Override
    public float getInterpolation(float t) {
        return t * t * ((TENSION + 1) * t - TENSION);
    }
}
