/*
 * Static UI helpers: dp and pixel conversion from the display density, screen and status bar sizes
 * cached in static fields after the first lookup, bitmap loading from local paths or resources
 * with power-of-two downsampling, bitmap rotation, compact count text with 万 and 亿 units, and a
 * process-wide image loader slot. The cache fields start at -1 and are shared by every caller, so
 * the first successful lookup decides every later result.
 */
package com.tencent.ilive.facefiltercomponent.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(14)
public class UIUtils {

    public static final String TAG = ".UIUtils";
    public static final int BUFFER_SIZE = 1024 * 4;
    public static final int FLAG_YES = 1;
    public static final int FLAG_NO = 0;

    /**
     * -1 means not yet computed; afterwards the field holds FLAG_YES or FLAG_NO.
     */
    public static int cachedBbkVivoFlag = -1;
    public static int cachedStatusBarHeight = -1;
    public static int cachedScreenWidth = -1;
    public static int cachedScreenHeight = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;


    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxWithScale(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float pxToDp(Context ctx, float px) {
        return px / getDensity(ctx);
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Only a positive result is cached, so a lookup that yields 0 is tried again on the next
        // call; once a value is cached, the display is not measured again.
        if (cachedScreenHeight > 0) {
            return cachedScreenHeight;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;

        // Display.getSize exists from API 13; older releases fall back to Display.getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenHeight = size.y;
        } else {
            screenHeight = wm.getDefaultDisplay().getHeight();
        }

        cachedScreenHeight = screenHeight;

        return screenHeight;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Same caching rule as the height: only a positive width is kept.
        if (cachedScreenWidth > 0) {
            return cachedScreenWidth;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }

        cachedScreenWidth = screenWidth;

        return screenWidth;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = getDensity(context);
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * 判断设备是否为 4.4 及以上且厂商不是 BBK 或 VIVO
     *
     * @return true ==》是，false ==》否
     */
    public static boolean isNotBbkOrVivo() {
        if (cachedBbkVivoFlag != -1) {
            return cachedBbkVivoFlag == FLAG_YES;
        }
        // Below KitKat the answer is false, whatever the manufacturer.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            cachedBbkVivoFlag = FLAG_NO;
        } else {
            String make = android.os.Build.MANUFACTURER;
            // Upper-casing lets the two suffix checks match any letter case.
            make = make.toUpperCase();

            if (make.endsWith("BBK") || make.endsWith("VIVO")) {
                cachedBbkVivoFlag = FLAG_NO;
            } else {
                cachedBbkVivoFlag = FLAG_YES;
            }
        }

        return cachedBbkVivoFlag == FLAG_YES;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight;
        } else {
            int result = -1;
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection; any
                // failure leaves result at -1.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Field field = c.getField("status_bar_height");
                int temp = (Integer) field.get(null);
                result = context.getResources().getDimensionPixelSize(temp);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback is 25dp, for example 75 px at density 3.0.
            if (result <= 0) {
                // 无法通过反射得到默认状态栏高度时使用25dp
                result = dpToPx(context, 25);
            }
            // The fallback value is cached as well, so later calls skip reflection.
            cachedStatusBarHeight = result;
            return cachedStatusBarHeight;
        }
    }

    public static Bitmap loadBitmapFromPath(String path) {
        Bitmap bm = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                }
                // Remote http and https URLs are not fetched; they, an empty path, a failed decode
                // and out-of-memory all return null.
                if (path.length() > 0 && (!path.toLowerCase().startsWith("http://"))
                        && (!path.toLowerCase().startsWith("https://"))) {
                    FileInputStream fis = new FileInputStream(path);
                    BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);
                    try {
                        bm = BitmapFactory.decodeStream(bis);
                    } finally {
                        bis.close();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    public static int getDisplayWidthPixels(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String formatCount(int count) {
        String result;
        // Integer division cuts digits before the single decimal, so values truncate rather than
        // round: 19999 gives 1.9万 and 150000000 gives 1.5亿. Exactly 100000000 falls to the 万
        // branch, and exactly 10000 is printed as is.
        if (count > 100000000) {
            result = count / 10000000 / 10.0 + "亿";
            // A whole result drops its .0, so 20000 gives 2.0万 and then 2万.
            if (result.endsWith(".0亿")) {
                result = result.replace(".0", "");
            }
        } else if (count > 10000) {
            result = count / 1000 / 10.0 + "万";
            if (result.endsWith(".0万")) {
                result = result.replace(".0", "");
            }
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        // Filtering is on, which smooths edges when the angle is not a multiple of 90.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return rotatedBitmap;
    }

    /**
     * 解析本地图片
     *
     * @param resId       资源id
     * @param reqWidth    宽度
     * @param reqHeight   高度
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // Null resources or a non-positive id return null without decoding.
        if (res == null) {
            return null;
        }
        if (resId <= 0) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and allocates no pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);

            // Calculate inSampleSize
            int sampleSize = 1;
            // When neither size is requested, the image is decoded at full size.
            if (reqWidth > 0 || reqHeight > 0) {
                sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 计算展示的大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image with a 1000x1000 request has halves of 2000 and 1500; both
        // exceed 1000, so the size doubles to 2, then 750 is not above 1000, so the result is 2
        // and the decode is 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算最大的inSampleSize值，该值是2的幂，并且保持高度和宽度仍然大于请求的高度和宽度。
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Null until setImageLoader runs; one value is shared by the whole process.
     */
    public static ImageLoaderInterface imageLoader;
    public static final AtomicInteger idSequence = new AtomicInteger(STATE_ACTIVE);

    public static ImageLoaderInterface getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(ImageLoaderInterface imageLoader) {
        UIUtils.imageLoader = imageLoader;
    }

    public static boolean isEnabled() {
        return true;
    }
}
