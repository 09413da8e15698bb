/*
 * Rotates a list of points in place about the image centre by the given angle, maps them into the
 * rotated image's frame, and returns the same list, or null for a null list.
 */
package com.tencent.ttpic.util.youtu.bodydetector;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Iterator;
import java.util.List;

public class AlgoUtils {
    public static List<PointF> rotatePoints(List<PointF> points, int width, int height, int angle) {
        if (points == null) {
            return null;
        } else {
            angle = (angle + 360) % 360;
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(-width / 2.0F, -height / 2.0F);
            matrix.postRotate(angle, 0.0F, 0.0F);
            // For 90 and 270 the output frame is height by width, so the centre moves back using
            // the swapped size; e.g. 90 degrees in a 100x50 image takes (0,0) to (50,0).
            if (angle != 90 && angle != 270) {
                matrix.postTranslate(width / 2.0F, height / 2.0F);
            } else {
                matrix.postTranslate(height / 2.0F, width / 2.0F);
            }

            float[] src = new float[2];
            float[] dst = new float[2];
            Iterator pointIterator = points.iterator();

            while (pointIterator.hasNext()) {
                PointF point = (PointF) pointIterator.next();
                src[0] = point.x;
                src[1] = point.y;
                matrix.mapPoints(dst, src);
                point.x = dst[0];
                point.y = dst[1];
            }

            return points;
        }
    }
}
