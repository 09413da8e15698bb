package com.tencent.ttpic.model;

import android.graphics.PointF;

import java.util.List;

/**
 * Stand-in for the PTU beauty SDK's face feature (the SDK can't be had here): the face points and
 * the size of the image they were found in.
 */
public class FaceFeature {
    public List<PointF> points;
    public int width;
    public int height;
}
