/*
 * Geometry helpers for face landmarks that map a point list into a local face frame, scale it, or
 * add eight points boxing the face. transformPoint and projectPoint treat the direction vector as
 * a complex multiplier, going from local to image space as ori + point·vector and back as (point −
 * ori)/vector, so each undoes the other. fillExtraFacePoints writes indices 99 to 106, and
 * normalizeFacePoints reads three of those as reference corners.
 */
package com.tencent.ttpic.util;

import android.graphics.PointF;

import com.tencent.ttpic.model.FaceFeature;
import com.tencent.ttpic.openapi.util.FaceDetectUtil;

import java.util.List;

public class FacePointUtil {
    public static void normalizeFacePoints(List<PointF> list) {
        // Needs at least 106 points; 99, 101 and 105 are box corners from fillExtraFacePoints, so
        // each of the first 83 points gets x from its distance to edge 99–101 and y from its
        // distance to edge 99–105.
        float dist01 = AlgoUtils.getDistance(list.get(99), list.get(105));
        float dist02 = AlgoUtils.getDistance(list.get(99), list.get(101));
        for (int i = 0; i < 83; i++) {
            list.get(i).set(1.0f * AlgoUtils.distanceOfPoint2Line(list.get(99), list.get(101), dist02, list.get(i)), 1.0f * AlgoUtils.distanceOfPoint2Line(list.get(99), list.get(105), dist01, list.get(i)));
        }
        // Truncating only after the loop matters because the loop still reads indices 99 to 105.
        list.subList(83, list.size()).clear();
        FaceDetectUtil.facePointf83to90(list);
        FaceOffUtil.getFullCoords(list, 2.0f);
    }

    public static PointF transformPoint(PointF vector, PointF ori, PointF point) {
        return new PointF(ori.x + (point.x * vector.x) - (point.y * vector.y), ori.y + (point.x * vector.y) + (point.y * vector.x));
    }

    public static void scalePoints(List<PointF> points, double scale) {
        if (points == null) {
            return;
        }
        for (PointF point : points) {
            point.x = (float) (point.x * scale);
            point.y = (float) (point.y * scale);
        }
    }

    public static void scaleFeature(FaceFeature feat, double scale) {
        if (feat == null) {
            return;
        }
        scalePoints(feat.points, scale);
        // Width and height are truncated to int, so 101 scaled by 0.5 becomes 50.
        feat.width = (int) (feat.width * scale);
        feat.height = (int) (feat.height * scale);
    }

    public static void fillExtraFacePoints(float[][] points) {
        // The local frame has its origin midway between points 44 and 54 and its x axis along
        // 44→54, with that distance as the unit; the array needs at least 107 rows.
        PointF vector = new PointF(points[54][0] - points[44][0], points[54][1] - points[44][1]);
        PointF ori = new PointF((points[54][0] + points[44][0]) * 0.5f, (points[54][1] + points[44][1]) * 0.5f);
        // A near-zero vector would make projectPoint divide by zero, so nothing is written and 99
        // to 106 keep their old values.
        if (Math.abs((double) vector.x) < 0.01d && Math.abs((double) vector.y) < 0.01d) {
            return;
        }
        // Top is the smallest local y among 24–26, 32–34 and 90–96; the large start value is
        // always replaced because every loop runs.
        float brow = 99999.0f;
        for (int i = 24; i < 27; i++) {
            float v = projectPoint(vector, ori, new PointF(points[i][0], points[i][1])).y;
            if (v < brow) {
                brow = v;
            }
        }
        for (int i = 32; i < 35; i++) {
            float v = projectPoint(vector, ori, new PointF(points[i][0], points[i][1])).y;
            if (v < brow) {
                brow = v;
            }
        }
        for (int i = 90; i < 97; i++) {
            float v = projectPoint(vector, ori, new PointF(points[i][0], points[i][1])).y;
            if (v < brow) {
                brow = v;
            }
        }
        float top = brow;
        float left = projectPoint(vector, ori, new PointF(points[0][0], points[0][1])).x;
        float right = projectPoint(vector, ori, new PointF(points[18][0], points[18][1])).x;
        float bottom = projectPoint(vector, ori, new PointF(points[9][0], points[9][1])).y;
        PointF ct = transformPoint(vector, ori, new PointF((left + right) * 0.5f, (top + bottom) * 0.5f));
        // k and q are the frame axes scaled to 0.6 of the face width and 0.55 of its height, as
        // image-space offsets; for example vector (1,0), ori (0,0), left −2, right 2, top −3,
        // bottom 1 give ct (0,−1), k (2.4,0), q (0,2.2).
        PointF axisX = transformPoint(vector, ori, new PointF((right - left) * 0.6f, 0.0f));
        PointF k = new PointF(axisX.x - ori.x, axisX.y - ori.y);
        PointF axisY = transformPoint(vector, ori, new PointF(0.0f, (bottom - top) * 0.55f));
        PointF q = new PointF(axisY.x - ori.x, axisY.y - ori.y);
        PointF w = new PointF(ct.x, ct.y);
        PointF h = new PointF(k.x, k.y);
        PointF f = new PointF(q.x, q.y);
        // The eight points walk round a box 1.2 by 1.1 times the face span, from 99 = ct−k−q
        // through edge midpoints and corners to 106 = ct−q; with the numbers above 99 is
        // (−2.4,−3.2).
        points[99][0] = ((w.x - h.x) - f.x);
        points[99][1] = ((w.y - h.y) - f.y);
        points[100][0] = (w.x - h.x);
        points[100][1] = (w.y - h.y);
        points[101][0] = ((w.x - h.x) + f.x);
        points[101][1] = ((w.y - h.y) + f.y);
        points[102][0] = (w.x + f.x);
        points[102][1] = (w.y + f.y);
        points[103][0] = ((h.x + w.x) + f.x);
        points[103][1] = ((h.y + w.y) + f.y);
        points[104][0] = (h.x + w.x);
        points[104][1] = (h.y + w.y);
        points[105][0] = ((h.x + w.x) - f.x);
        points[105][1] = ((h.y + w.y) - f.y);
        points[106][0] = (w.x - f.x);
        points[106][1] = (w.y - f.y);
    }

    public static PointF projectPoint(PointF vector, PointF ori, PointF point) {
        // x is the part of point − ori along vector and y the part along vector turned a quarter
        // turn, each divided by the squared length; a zero vector gives non-finite values.
        return new PointF(((vector.x * point.x) + (vector.y * point.y) - (vector.x * ori.x) - (vector.y * ori.y)) / ((vector.x * vector.x) + (vector.y * vector.y)), ((vector.x * point.y) - (vector.y * point.x) - (vector.x * ori.y) + (vector.y * ori.x)) / ((vector.x * vector.x) + (vector.y * vector.y)));
    }
}
