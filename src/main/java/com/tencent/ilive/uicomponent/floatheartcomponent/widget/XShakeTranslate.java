/*
 * Animator that moves a sprite along a cubic Bézier curve with randomized control points and rocks
 * it side to side as it goes. The constructor chooses the control points and a horizontally
 * jittered end point once. Each applyInterpolation call then places the sprite on the curve and
 * sets rotation about its own position. Sprite.reset clears those after every draw, so they are
 * written again each frame.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.widget;

import android.graphics.Point;
import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public class XShakeTranslate extends Animator {

    public Point controlPoint1 = new Point();

    public Point controlPoint2 = new Point();

    public int startX;

    public int startY;

    public int deltaX;

    public int deltaY;

    public int endX;

    public int endY;

    public static final long SHAKE_PERIOD = 500;

    public final int spread;

    public int shakeEndX;

    public XShakeTranslate(int startX, int startY, int endX, int endY, int spread, long duration, long offset, Interpolator interpolator) {
        super(duration, offset, interpolator);
        deltaX = endX - startX;
        deltaY = endY - startY;
        this.endX = endX;
        this.endY = endY;

        this.startX = startX;
        this.startY = startY;

        this.spread = spread;

        randomizeControlPoints();
    }

    private void randomizeControlPoints() {
        // The end x is jittered by up to 300 either way: endX 300 lands between 0 and 600.
        shakeEndX = (int) (endX + (Math.random() - 0.5) * 2 * 300);
        // Twice endX; when endX is the view centre, this equals the view width.
        int maxX = endX << 1;
        // Puts the second control point in the outer third on either side: maxX 900 gives 0 to 299
        // or 601 to 900.
        controlPoint2.x = randomSpread(maxX);
        // y is a quarter of the vertical travel: startY 1000 and endY 50 give 237 for
        // controlPoint2 and 829 for controlPoint1, measured from 0, not from endY.
        int y = (startY - endY) / 4;
        controlPoint2.y = y;
        controlPoint1.y = (int) (3.5f * y);
        // The first control point's x ranges from -0.25*maxX to 1.25*maxX, so the curve can swing
        // past both edges.
        controlPoint1.x = (int) (Math.random() * maxX * 1.5) - (int) (maxX * 0.25f);
    }

    @Override
    public void applyInterpolation(Sprite sprite, float f) {
        moveAlongCurve(sprite, f, startX, startY, shakeEndX, endY);
        applyWobble(sprite);
    }

    /**
     * 产生随机扩散量
     *
     * @param maxX 最大边界值，值可能为0
     * @return 随机扩散量
     */
    private int randomSpread(int maxX) {
        int spread = (int) (maxX / 3 * Math.random());
        return Math.random() > 0.5 ? maxX - spread : spread;
    }

    private void applyWobble(Sprite sprite) {
        // Rotation follows a triangle wave with a 500 half-period, taken from elapsedTime. Elapsed
        // 0 gives -20 degrees, 250 gives 0, 500 gives +20, and 750 gives 0 again.
        float scale = elapsedTime / (SHAKE_PERIOD * 1.0f);
        int period = (int) scale;
        float subScale = scale - period;
        // On odd periods the phase runs backward, so the swing reverses instead of jumping back to
        // -20.
        if (period % 2 == 1) {
            subScale = 1 - subScale;
        }
        sprite.rotation = (subScale - 0.5f) * 40f;
        // The pivot is the sprite's current position, so Sprite's draw rotates the heart about its
        // own centre.
        sprite.pivotX = sprite.x;
        sprite.pivotY = sprite.y;
    }

    /**
     * 三阶贝塞尔曲线
     *
     * @param sprite
     */
    private void moveAlongCurve(Sprite sprite, float k, int startX, int startY, int endX, int endY) {

        // Cubic Bernstein weights for start, control 1, control 2 and end. At k=0.5, they are
        // 0.125, 0.375, 0.375 and 0.125.
        float j = (1-k)*(1-k)*(1-k);
        float i = k*k*k;
        float r = 3*k*k*(1-k);
        float h = 3*(1-k)*(1-k)*k;
        sprite.x = (int) (startX * j + controlPoint1.x * h + controlPoint2.x * r + endX * i);
        sprite.y = (int) (startY * j + controlPoint1.y * h + controlPoint2.y * r + endY * i);
        // Only the left edge is clamped, keeping at least half the sprite on screen. Nothing
        // limits the right side.
        if (sprite.x < sprite.width / 2) {
            sprite.x = sprite.width / 2;
        }
    }
}
