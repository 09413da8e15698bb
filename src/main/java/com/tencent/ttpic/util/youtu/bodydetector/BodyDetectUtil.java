/*
 * Point helpers for body keypoints: rotatePoints rotates a list in place about the image centre
 * the same way as AlgoUtils, and computeNormalizedY turns two keypoints into a fraction of the
 * screen height.
 */
package com.tencent.ttpic.util.youtu.bodydetector;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Iterator;
import java.util.List;

public class BodyDetectUtil {
    /**
     * Indices into the keypoint list that computeNormalizedY averages, so the list needs at least
     * 44 points.
     */
    public static final int KEYPOINT_INDEX_FIRST = 15;
    public static final int KEYPOINT_INDEX_SECOND = 43;

    public BodyDetectUtil() {
    }

    public static List<PointF> rotatePoints(List<PointF> points, int width, int height, int angle) {
        if (points == null) {
            return null;
        } else {
            // Adding 360 before the remainder maps angles from -360 upward into 0 to 359, e.g. -90
            // becomes 270.
            angle = (angle + 360) % 360;
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(-width / 2.0F, -height / 2.0F);
            matrix.postRotate(angle, 0.0F, 0.0F);
            if (angle != 90 && angle != 270) {
                matrix.postTranslate(width / 2.0F, height / 2.0F);
            } else {
                matrix.postTranslate(height / 2.0F, width / 2.0F);
            }

            float[] src = new float[2];
            float[] dst = new float[2];
            Iterator pointIterator = points.iterator();

            while(pointIterator.hasNext()) {
                PointF point = (PointF)pointIterator.next();
                src[0] = point.x;
                src[1] = point.y;
                matrix.mapPoints(dst, src);
                point.x = dst[0];
                point.y = dst[1];
            }

            return points;
        }
    }

    /**
     * Divides the y of each of the two keypoints by scaleRatio, averages them, then divides by
     * screenHeight; y values 400 and 600 with ratio 2 and height 1000 give (200+300)/2/1000 =
     * 0.25. Returns -1 for a null or empty list or a non-positive height.
     */
    public static float computeNormalizedY(List<PointF> pointList, double scaleRatio, int screenHeight) {
        if (pointList != null && !pointList.isEmpty() && screenHeight > 0) {
            float result = ((float)(pointList.get(KEYPOINT_INDEX_FIRST).y / scaleRatio) + (float)(pointList.get(KEYPOINT_INDEX_SECOND).y / scaleRatio)) / 2.0F;
            result /= (float)screenHeight;
            return result;
        } else {
            return -1.0F;
        }
    }
}
