/*
 * Groups static Android helpers for display metrics, bitmap loading and count formatting; the
 * focus widget uses dpToPx. Screen size, status bar height and immersive support are computed once
 * and kept in public static fields. For these fields -1, or any non-positive size, means not yet
 * known, and only writing to the fields resets them. The bitmap loaders catch both exceptions and
 * OutOfMemoryError and return null instead of throwing.
 */
package com.tencent.ilive.focuscomponent.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(14)
public class UIUtils {
    public static final String TAG = ".UIUtils";

    public static final int ON = 1;
    public static final int OFF = 0;

    public static int cachedImmersive = -1;
    public static int cachedStatusBarHeight = -1;
    public static int cachedScreenWidth = -1;
    public static int cachedScreenHeight = -1;

    public static final int STATE_NO = 0;
    public static final int STATE_YES = 1;
    public static final int BUFFER_SIZE = 4096;
    public static final AtomicInteger sNextId = new AtomicInteger(1);

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to nearest: 25dp at density 2.75 is
        // 68.75, giving 69.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Computes exactly the same value as dpToPx.
     */
    public static int dpToPxScaled(Context context, float dp) {
        float scale = getDensity(context);
        return (int) (dp * scale + 0.5f);
    }

    public static float pxToDp(Context context, float px) {
        return px / getDensity(context);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // The first positive measurement is kept for the life of the process, so later calls
        // return it even if the display size or orientation changes.
        if (cachedScreenWidth > 0) {
            return cachedScreenWidth;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            cachedScreenWidth = point.x;
        } else {
            cachedScreenWidth = windowManager.getDefaultDisplay().getWidth();
        }

        return cachedScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (cachedScreenHeight > 0) {
            return cachedScreenHeight;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            cachedScreenHeight = point.y;
        } else {
            cachedScreenHeight = windowManager.getDefaultDisplay().getHeight();
        }

        return cachedScreenHeight;
    }


    public static int getStatusBarHeight(Context context) {
        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight;
        }

        int result = -1;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection. Any
            // failure, such as the class or field being absent, is logged and leaves result at -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(null);
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to 25dp when the system dimension cannot be read
        if (result <= 0) {
            result = dpToPx(context, 25);
        }

        // The value is cached even when it came from the fallback.
        cachedStatusBarHeight = result;
        return result;
    }

    public static boolean isImmersiveSupported() {
        if (cachedImmersive != -1) {
            return cachedImmersive == ON;
        }

        if (Build.VERSION.SDK_INT < 19) {
            cachedImmersive = OFF;
            return cachedImmersive == ON;
        }

        String manufacturerString = Build.MANUFACTURER;
        // Upper-casing makes the suffix match case-insensitive. Devices whose manufacturer ends
        // with either listed suffix report no immersive support even on API 19 and above, and so
        // do all releases below 19.
        manufacturerString = manufacturerString.toUpperCase();
        if (manufacturerString.endsWith("BBK") || manufacturerString.endsWith("VIVO")) {
            cachedImmersive = OFF;
        } else {
            cachedImmersive = ON;
        }

        return cachedImmersive == ON;
    }

    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                if (path.length() > 0 && !path.toLowerCase().startsWith("http://") && !path.toLowerCase().startsWith("https://")) {
                    FileInputStream fis = new FileInputStream(path);
                    BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);
                    try {
                        bitmap = BitmapFactory.decodeStream(bis);
                    } finally {
                        // Closing the buffered stream also closes the FileInputStream. A missing
                        // file throws before this try, is caught below, and the method returns
                        // null.
                        bis.close();
                    }
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static String formatCount(int count) {
        String showCount;
        // Counts above 100000000 use the 亿 unit with one truncated decimal: 123456789 / 10000000
        // is 12 in integer division, and 12 / 10 gives 1.2, so the text is 1.2亿.
        if (count > 100000000) {
            double temp = count / 10000000;
            double v = temp / 10;
            showCount = String.valueOf(v) + "亿";
            // Removing .0 prints whole values without a decimal, for example 2.0亿 becomes 2亿.
            if (showCount.contains(".0")) {
                showCount = showCount.replace(".0", "");
            }
        } else if (count > 10000) {
            double temp = count / 1000;
            double v = temp / 10;
            showCount = String.valueOf(v) + "万";
            if (showCount.contains(".0")) {
                showCount = showCount.replace(".0", "");
            }
        } else {
            showCount = String.valueOf(count);
        }

        return showCount;
    }

    public static Bitmap rotateBitmap(Bitmap source, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Passing true smooths the rotated pixels. For angles that are not multiples of 90 the
        // returned bitmap is larger than the source, so it can hold the rotated bounds.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null) {
            return null;
        }

        if (resId <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight without allocating pixels, so
            // the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);

            int inSampleSize = 1;
            // Sampling is calculated only when at least one requested dimension is positive;
            // otherwise the resource decodes at full size.
            if (reqWidth > 0 || reqHeight > 0) {
                inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Doubles the sample size while both halved source dimensions divided by it still exceed the
     * request, so the decoded image stays at least the requested size. Example: a 4000x3000 source
     * with a 1000x1000 request gives halves of 2000 and 1500. The size 1 passes and becomes 2,
     * then 1500 / 2 = 750 fails, so 2 is returned and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static boolean isEnabled() {
        return true;
    }
}
