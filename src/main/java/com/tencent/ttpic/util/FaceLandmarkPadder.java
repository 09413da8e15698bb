/*
 * Extends a face landmark list of at least 90 points with five derived points, editing the
 * caller's list in place.
 */
package com.tencent.ttpic.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class FaceLandmarkPadder {
    private static final int FACE_POINTS_COUNT_OLD = 90;
    private static final int FACE_POINTS_COUNT_NEW = 90;

    public static List<PointF> padLandmarksTo90(List<PointF> originalPoints) {
        // With too few points a new empty list is returned instead of the input, so callers must
        // use the return value.
        if (originalPoints == null || originalPoints.size() < FACE_POINTS_COUNT_OLD) {
            return new ArrayList<>();
        }

        // Points past 90 are dropped first, so the five appended points always land at indices 90
        // to 94 and the result holds 95 points.
        while (originalPoints.size() > FACE_POINTS_COUNT_NEW) {
            originalPoints.remove(originalPoints.size() - 1);
        }

        // Midpoints of 57/58 and 60/61, averages of 2, 3, 57 and of 16, 15, 61, then the midpoint
        // of 73/81; all of these indices are below 90, so no added point feeds a later one.
        originalPoints.add(new PointF((originalPoints.get(57).x + originalPoints.get(58).x) * 0.5f, (originalPoints.get(57).y + originalPoints.get(58).y) * 0.5f));
        originalPoints.add(new PointF((originalPoints.get(60).x + originalPoints.get(61).x) * 0.5f, (originalPoints.get(60).y + originalPoints.get(61).y) * 0.5f));
        originalPoints.add(new PointF(((originalPoints.get(2).x + originalPoints.get(3).x) + originalPoints.get(57).x) / 3.0f, ((originalPoints.get(2).y + originalPoints.get(3).y) + originalPoints.get(57).y) / 3.0f));
        originalPoints.add(new PointF(((originalPoints.get(16).x + originalPoints.get(15).x) + originalPoints.get(61).x) / 3.0f, ((originalPoints.get(16).y + originalPoints.get(15).y) + originalPoints.get(61).y) / 3.0f));
        originalPoints.add(new PointF((originalPoints.get(73).x + originalPoints.get(81).x) / 2.0f, (originalPoints.get(73).y + originalPoints.get(81).y) / 2.0f));
        return originalPoints;
    }
}
