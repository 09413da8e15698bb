/*
 * Converts Android bitmaps into raw frame buffers. The formats are I420 (planar Y, U, V), NV21 (a
 * Y plane then interleaved V/U) and a straight RGBA byte copy. The I420 and NV21 paths use integer
 * RGB-to-YUV arithmetic: the to*Bytes helpers read ARGB ints with getPixels and pass them to the
 * fill*Planes loops, which write full-resolution luma and one chroma pair per 2×2 block.
 * prepareBitmap, rotateBitmap, cloneBitmap, copyBitmap and cropToEvenSize build new ARGB_8888
 * bitmaps that the caller owns and must recycle. prepareBitmap clones first, so it never recycles
 * its input.
 */
package com.tencent.mediasdk.opensdk.VideoSource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * BitmapUtils
 * For convert bitmap to i420, nv21 or rgba one-demension array
 *
 */
public class BitmapUtils {
    /**
     * 将图片转成I420存在数组中
     *
     * @param width  输出图像的宽度，并非原图的宽度
     * @param height 输出图像的高度，并非原图的高度
     * @return I420数组。
     */
    public static byte[] toI420Bytes(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        // getPixels reads the top-left width×height region with stride width, so the bitmap must
        // be at least that large; getPixels rejects a region that exceeds the bitmap.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        // One luma byte per pixel plus quarter-size U and V planes: 4×2 gives 8 + 2 + 2 = 12
        // bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        fillI420Planes(yuv, argb, width, height);

        return yuv;
    }

    /**
     * 将图片转成NV21存在数组中
     *
     * @param width  输出图像的宽度，并非原图的宽度
     * @param height 输出图像的高度，并非原图的高度
     * @return NV21数组。
     */
    public static byte[] toNv21Bytes(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        byte[] yuv = new byte[width * height * 3 / 2];
        fillNv21Planes(yuv, argb, width, height);

        return yuv;
    }

    /**
     * 克隆图片。
     *
     * @param source 克隆前的Bitmap
     * @return 克隆后的Bitmap
     */
    public static Bitmap cloneBitmap(Bitmap source) {
        // Drawing onto a fresh ARGB_8888 bitmap converts any source config to 4 bytes per pixel;
        // unlike copyBitmap, there is no null check before reading the size.
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, 0, 0, null);

        return target;
    }

    public static byte[] toRgbaBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Sized at 4 bytes per pixel, which matches ARGB_8888; copyPixelsToBuffer copies the
        // bitmap's raw pixel memory, so a config with a different pixel size will not fill this
        // array exactly.
        final byte[] rgba = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        ByteBuffer buffer = ByteBuffer.wrap(rgba);
        buffer.order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(buffer);
        return rgba;
    }

    public static void fillI420Planes(byte[] dst, int[] argb, int width, int height) {
        int size = width * height;
        // For 4×2, size is 8, the U plane starts at 8 and the V plane at 10.
        int offU = size;
        int offV = size + size / 4;

        int index = 0;
        int indexU = 0;
        int indexV = 0;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = argb[index];
                // Alpha is masked off; only the 8-bit red, green and blue channels feed the
                // conversion.
                int R = (pixel & 0x00FF0000) >> 16;
                int G = (pixel & 0x0000FF00) >> 8;
                int B = (pixel & 0x000000FF) >> 0;

                // BT.601 limited-range integer formula, with +128 rounding before the shift: white
                // (255,255,255) gives Y = (56228 >> 8) + 16 = 235 and U = V = 128, while black
                // gives Y = 16.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Clamping keeps each value within 0..255 before the narrowing cast to byte.
                Y = Y < 0 ? 0 : (Y > 255 ? 255 : Y);
                U = U < 0 ? 0 : (U > 255 ? 255 : U);
                V = V < 0 ? 0 : (V > 255 ? 255 : V);
                dst[index] = (byte) Y;
                // Chroma is taken from one pixel per 2×2 block (even row, even flat index), not
                // averaged. For an even width the flat-index parity equals the column parity, so
                // 4×2 writes chroma for pixels 0 and 2 only.
                if (i % 2 == 0) {
                    if (index % 2 == 0) {
                        dst[offV + indexV++] = (byte) V;
                        dst[offU + indexU++] = (byte) U;
                    }
                }
                index++;
            }
        }
    }

    public static void fillNv21Planes(byte[] dst, int[] argb, int width, int height) {
        int index = 0;
        // NV21 chroma starts right after the Y plane and stores each pair as V then U, so for 4×2,
        // row 0 writes V,U at 8,9 and at 10,11.
        int indexNv21 = width * height;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = argb[index];
                int R = (pixel & 0x00FF0000) >> 16;
                int G = (pixel & 0x0000FF00) >> 8;
                int B = (pixel & 0x000000FF) >> 0;

                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                Y = Y < 0 ? 0 : (Y > 255 ? 255 : Y);
                U = U < 0 ? 0 : (U > 255 ? 255 : U);
                V = V < 0 ? 0 : (V > 255 ? 255 : V);

                dst[index] = (byte) Y;
                if (i % 2 == 0) {
                    if (index % 2 == 0) {
                        dst[indexNv21++] = (byte) V;
                        dst[indexNv21++] = (byte) U;
                    }
                }
                index++;
            }
        }
    }

    /**
     * 将bitmap进行放大缩小处理
     */
    public static Bitmap prepareBitmap(final Bitmap bitmap, final int width, final int height, float rotateAngle) {
        if (bitmap == null) {
            return null;
        }
        // Cloning first means the caller's bitmap is never recycled below, and a new bitmap is
        // returned even when no resize is needed.
        Bitmap dstBitmap = BitmapUtils.cloneBitmap(bitmap);
        // Rotation happens only inside this branch: when the source already matches width×height,
        // rotateAngle is not applied.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            //需要缩放或者旋转
            if (rotateAngle != 0) {
                Bitmap rotated = BitmapUtils.rotateBitmap(dstBitmap, rotateAngle);
                // createBitmap may return its input unchanged, so the intermediate is recycled
                // only when a different bitmap came back.
                if (dstBitmap != rotated && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = rotated;
            }
            // Scaling after rotation lets a 90° turn swap the sides before stretching to the exact
            // target, e.g. 200×100 rotated to 100×200 and then scaled.
            Bitmap dstScaled = Bitmap.createScaledBitmap(dstBitmap, width, height, true);
            if (dstScaled != dstBitmap && !dstBitmap.isRecycled()) {
                dstBitmap.recycle();
            }
            dstBitmap = dstScaled;
        }
        return dstBitmap;
    }

    /**
     * 对位图进行旋转和缩放，然后再转换为RGBA数组。
     *
     * @param bitmap 位图
     * @param width  输出图像的宽度，并非原图的宽度
     * @param height 输出图像的高度，并非原图的高度
     * @return RGBA数组
     */
    public static byte[] toScaledI420Bytes(Bitmap bitmap, int width, int height, float rotateAngle) {
        Bitmap dstBitmap = prepareBitmap(bitmap, width, height, rotateAngle);
        // Returns the RGBA byte copy of the prepared bitmap, not YUV data; the prepared bitmap is
        // a private copy, so it is recycled once copied.
        byte[] $ = toRgbaBytes(dstBitmap);
        if (dstBitmap != null && !dstBitmap.isRecycled()) {
            dstBitmap.recycle();
        }
        return $;
    }

    /**
     * 按给定角度旋转位图
     */
    public static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // The matrix holds only a rotation; createBitmap sizes the output to the rotated bounds,
        // so 90° on 100×200 gives 200×100, and filter=true smooths the resampling.
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * 克隆图片。
     *
     * @param source 克隆前的Bitmap
     * @return 克隆后的Bitmap
     */
    public static Bitmap copyBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }

        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, 0, 0, null);

        return target;
    }

    /**
     * 调整图片长宽，使它们为偶数
     *
     * @param source 待调整的图片
     * @return 调整长宽后的图片
     */
    public static Bitmap cropToEvenSize(Bitmap source) {
        if (source == null) {
            return null;
        }

        try {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            // Integer halving rounds odd sizes down: 101×75 becomes 100×74, and drawing at 0,0
            // drops the last column and row.
            sourceWidth = (sourceWidth / 2) * 2;
            sourceHeight = (sourceHeight / 2) * 2;
            Bitmap target = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, 0, 0, null);
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            // A 1-pixel side rounds to 0, which createBitmap rejects; the failure is caught and
            // the uncropped source is returned, so callers may get the same instance back.
            return source;
        }
    }
}
