package com.tencent.ttpic.util;

import android.graphics.PointF;

import java.util.List;

/**
 * Stand-in for the PTU beauty SDK's face-mesh helper (the SDK can't be had here): the outline
 * points of the face are pushed out from the face centre by the given factor; the mesh points
 * that the SDK adds for its renderer are not made.
 */
public class FaceOffUtil {
    public static List<PointF> getFullCoords(List<PointF> points, float scale) {
        if (points == null || points.isEmpty()) {
            return points;
        }
        float cx = 0, cy = 0;
        for (PointF p : points) {
            cx += p.x;
            cy += p.y;
        }
        cx /= points.size();
        cy /= points.size();
        for (int i = 0; i < Math.min(19, points.size()); i++) {
            PointF p = points.get(i);
            p.set(cx + (p.x - cx) * scale, cy + (p.y - cy) * scale);
        }
        return points;
    }
}
