/*
 * Converts between dp, px and sp using the display density, and reports screen size in pixels.
 */
package com.tencent.okweb.utils;

import android.content.Context;

/**
 *
 * 设备相关信息的获取
 */
public class OkWebDeviceUtil {

    /**
     * dip转换为px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context
                .getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: density 2.75 and 10 dp gives 27.5 + 0.5,
        // so 28 px.
        return (int) ((double) dp * density + 0.5);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float px) {
        float density = context
                .getResources().getDisplayMetrics().density;
        return (int) ((double) px / density + 0.5);
    }

    /**
     * sp转像素
     */
    public static float spToPx(Context context, float spValue) {
        // Uses density minus 0.1 as the scale, not the font scale; non-positive input becomes 15.
        // Density 3.0 and 12 sp gives 12 × 2.9 = 34.8 px.
        spValue = spValue <= 0 ? 15 : spValue;//异常值，兜底处理
        double fontScale = context.getResources().getDisplayMetrics().density - 0.1;
        return (float) (spValue * fontScale);
    }

    /**
     * 像素转sp
     */
    public static float pxToSp(Context context, float pxValue) {
        pxValue = pxValue <= 0 ? 15 : pxValue;//异常值兜底
        // Inverse of spToPx with the same fallback of 15: 34.8 px at density 3.0 gives 12.
        double fontScale = context.getResources().getDisplayMetrics().density - 0.1;
        return (float) (pxValue / fontScale);
    }

    /**
     * 获取手机 高度
     */
    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取手机 宽度
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

}
