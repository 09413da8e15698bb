package com.tencent.av.mediacodec;

import android.os.SystemClock;

/**
 * Stand-in for the AV SDK's native colour-conversion and clock helpers (a device library, not
 * rebuilt here). The conversions are written out in Java: I420 is Y, then U, then V planes;
 * NV21 is Y then interleaved V/U; NV12 is Y then interleaved U/V; RGBA is 4 bytes a pixel.
 */
public class AVCEncoder {

    /** Milliseconds of a monotonic clock. */
    public static long native_getpts() {
        return SystemClock.elapsedRealtime();
    }

    public static int native_i420tonv12(byte[] dst, byte[] src, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            dst[ySize + 2 * i] = src[ySize + i];
            dst[ySize + 2 * i + 1] = src[ySize + quarter + i];
        }
        return 0;
    }

    /**
     * NV21 to I420, rotated clockwise by rotateDegree (0, 90, 180, 270) and, with mirror != 0,
     * flipped left to right after the rotation.
     */
    public static int native_nv21toi420rotate(byte[] dst, byte[] src, int width, int height, int rotateDegree,
                                              int mirror) {
        int ySize = width * height;
        int quarter = ySize / 4;
        boolean swap = rotateDegree == 90 || rotateDegree == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[target(x, y, width, height, rotateDegree, mirror, outW, outH)] = src[y * width + x];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        int outCw = outW / 2;
        int outCh = outH / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int t = target(x, y, cw, ch, rotateDegree, mirror, outCw, outCh);
                int s = ySize + 2 * (y * cw + x);
                dst[ySize + t] = src[s + 1];
                dst[ySize + quarter + t] = src[s];
            }
        }
        return 0;
    }

    public static int nv21toi420androtate(byte[] dst, byte[] src, int width, int height, int rotateDegree,
                                          int mirror) {
        return native_nv21toi420rotate(dst, src, width, height, rotateDegree, mirror);
    }

    private static int target(int x, int y, int w, int h, int rotateDegree, int mirror, int outW, int outH) {
        int tx;
        int ty;
        switch (rotateDegree) {
            case 90:
                tx = h - 1 - y;
                ty = x;
                break;
            case 180:
                tx = w - 1 - x;
                ty = h - 1 - y;
                break;
            case 270:
                tx = y;
                ty = w - 1 - x;
                break;
            default:
                tx = x;
                ty = y;
                break;
        }
        if (mirror != 0) {
            tx = outW - 1 - tx;
        }
        return ty * outW + tx;
    }

    /** RGBA (rows rowStride bytes apart) to I420 with the BT.601 video-range coefficients. */
    public static int native_rgbatoi420(byte[] dst, byte[] src, int rowStride, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * rowStride + x * 4;
                int r = src[p] & 0xff;
                int g = src[p + 1] & 0xff;
                int b = src[p + 2] & 0xff;
                dst[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = (y / 2) * (width / 2) + x / 2;
                    dst[ySize + c] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[ySize + quarter + c] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return 0;
    }

    /** I420 to RGBA, the inverse of {@link #native_rgbatoi420} with alpha 255. */
    public static int I420TORGBA(byte[] dst, byte[] i420, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * (width / 2) + x / 2;
                int yy = (i420[y * width + x] & 0xff) - 16;
                int u = (i420[ySize + c] & 0xff) - 128;
                int v = (i420[ySize + quarter + c] & 0xff) - 128;
                int p = (y * width + x) * 4;
                dst[p] = (byte) clamp((298 * yy + 409 * v + 128) >> 8);
                dst[p + 1] = (byte) clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                dst[p + 2] = (byte) clamp((298 * yy + 516 * u + 128) >> 8);
                dst[p + 3] = (byte) 0xff;
            }
        }
        return 0;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
