package com.tencent.ttpic.util;

import android.graphics.PointF;

/**
 * Stand-in for the PTU beauty SDK's geometry helpers (the SDK can't be had here).
 */
public class AlgoUtils {
    public static float getDistance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Signed distance of p from the line through a and b, whose length lineLength is given. */
    public static float distanceOfPoint2Line(PointF a, PointF b, float lineLength, PointF p) {
        if (lineLength == 0) {
            return getDistance(a, p);
        }
        return ((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)) / lineLength;
    }
}
