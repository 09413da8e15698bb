package com.tencent.av.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Stand-in for the AV SDK's camera size order (a device helper, not rebuilt here): smaller
 * area first, then narrower first.
 */
public class CameraSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        long areaA = (long) a.width * a.height;
        long areaB = (long) b.width * b.height;
        if (areaA != areaB) {
            return areaA < areaB ? -1 : 1;
        }
        return Integer.compare(a.width, b.width);
    }
}
