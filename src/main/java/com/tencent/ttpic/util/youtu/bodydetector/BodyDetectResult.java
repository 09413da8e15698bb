package com.tencent.ttpic.util.youtu.bodydetector;

import android.graphics.PointF;

import java.util.List;

/**
 * One detected body: its key points with their scores, the time the detection took and the size
 * of the image it ran on.
 */
public class BodyDetectResult {
    public List<PointF> bodyPoints;
    public List<Float> bodyPointScores;
    public long dectectBodyTime;
    public int detectWidth;
    public int detectHeight;
}
