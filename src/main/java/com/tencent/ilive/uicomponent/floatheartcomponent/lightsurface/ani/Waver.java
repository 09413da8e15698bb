/*
 * Rocks a sprite back and forth on a repeating cycle. For duration ms the rotation runs forward
 * through interpolator, then for the next duration ms back through reverseInterpolator, then the
 * cycle restarts. It keeps its own clock in startTime2 and acts only when updateWave is given a
 * delay equal to this animator's delay.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * 左右摇晃  不断循环
 * a wave rotation
 */
public class Waver extends Rotate {

    /**
     * Start of the current cycle, or 0 before the first matching updateWave.
     */
    public long startTime2 = 0;
    public boolean started = false;

    public Interpolator reverseInterpolator = null;

    public Waver(float startRotation, float rotation, int pivotX, int pivotY, long duration, long delay, Interpolator in, Interpolator out) {
        super(startRotation, rotation, pivotX, pivotY, duration, delay, in);
        reverseInterpolator = out;
    }

    private void resetWave() {
        startTime2 = 0;
        started = false;
    }

    public void updateWave(Sprite sp, long delay2, int wave) {
        // Any mismatched delay resets the wave, so the next matching call starts a fresh cycle
        // from the start rotation.
        if (delay == delay2) {
            if (!started) {
                startTime2 = System.currentTimeMillis();
                started = true;
            }
            long elapsedTime = System.currentTimeMillis() - startTime2;
            float elapsedRatio = 0.0f;

            if (duration > 0) {
                elapsedRatio = (float) (elapsedTime) / (float) (duration);
            } else {
                // With duration 0 or less, the ratio of 2 mirrors to 0, so every call applies the
                // reverse interpolator at 0 and restarts the cycle.
                elapsedRatio = 2.0f;
            }

            // reuse the stateless supertype, and enter decreasing the ratio
            float inRatio = elapsedRatio;
            if (elapsedRatio < 1.0f) {
                inRatio = (float) interpolator.getInterpolation(elapsedRatio);
            } else {
                // Mirrors the second half: with duration 500, elapsed 750 gives a ratio of 1.5,
                // which becomes 0.5 for reverseInterpolator; at 1000 the ratio reaches 0.
                elapsedRatio = 1 + (1.0f - elapsedRatio);  // meaning 1.0f - (elapsedRatio - 1)
                inRatio = (float) reverseInterpolator.getInterpolation(elapsedRatio);
            }

            // Once the mirrored ratio drops to 0 or below, the clock restarts, so the next call
            // begins a new forward swing.
            if (elapsedRatio > 1.0f || elapsedRatio <= 0.0f) {
                // restart the cycle
                startTime2 = System.currentTimeMillis();
            }

            applyInterpolation(sp, inRatio);
            // Marks the sprite visible for drawing, as Animator.update does.
            sp.visible = true;
        } else {
            resetWave();
        }
    }

}
