package com.tencent.ttpic.openapi.util;

import android.graphics.PointF;

import java.util.List;

/**
 * Stand-in for the PTU beauty SDK's face point helper (the SDK can't be had here): the 83 detected
 * face points get the 7 further points of the 90-point layout, each the middle of two detected
 * points (eye centres, nose bridge, mouth centre and forehead).
 */
public class FaceDetectUtil {
    private static final int[][] MIDDLES = {{35, 39}, {45, 49}, {56, 62}, {65, 71}, {35, 45}, {0, 18}, {24, 34}};

    public static void facePointf83to90(List<PointF> points) {
        if (points == null || points.size() < 83) {
            return;
        }
        for (int[] m : MIDDLES) {
            PointF a = points.get(m[0]);
            PointF b = points.get(m[1]);
            points.add(new PointF((a.x + b.x) / 2, (a.y + b.y) / 2));
        }
    }
}
