/*
 * Converts color strings accepted by Android's Color.parseColor into four floats in 0..1, in RGBA
 * or ARGB order; null or empty input gives all zeros, and unparseable input is logged and also
 * gives zeros.
 */
package com.tencent.ttpic.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    public static float[] parseColorRgba(String hexColor) {
        float[] rgba = new float[4];
        if (!TextUtils.isEmpty(hexColor)) {
            int color = 0;
            try {
                color = Color.parseColor(hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rgba[0] = ((float) Color.red(color)) / 255.0f;
            rgba[1] = ((float) Color.green(color)) / 255.0f;
            rgba[2] = ((float) Color.blue(color)) / 255.0f;
            rgba[3] = ((float) Color.alpha(color)) / 255.0f;
        }
        return rgba;
    }

    public static float[] parseColorArgb(String hexColor) {
        int color = 0;
        float[] argb = new float[4];
        if (!TextUtils.isEmpty(hexColor)) {
            try {
                color = Color.parseColor(hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shifting right by 8 moves alpha into the red byte, red into green and green into
            // blue, so the result is [a, r, g, b]; for example 0x80FF0000 gives about [0.502, 1,
            // 0, 0].
            int i = color >>> 8;
            argb[0] = ((float) Color.red(i)) / 255.0f;
            argb[1] = ((float) Color.green(i)) / 255.0f;
            argb[2] = ((float) Color.blue(i)) / 255.0f;
            argb[3] = ((float) (color & 255)) / 255.0f;
        }
        return argb;
    }
}
