/*
 * Static helpers that build ARGB_8888 bitmaps for video-view overlays. They rasterize drawable
 * resources, draw white text centered or at a computed baseline on an existing bitmap, render a
 * one-line text strip cut to a width with an ellipsis, and fill a bitmap with a translucent linear
 * gradient. Each method makes its own Canvas over the target bitmap. drawCenteredText and
 * drawTextWithPaint draw into the bitmap they are given and return that same object. No state is
 * kept between calls.
 */
package com.tencent.opensdkwrapper.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class AVRootViewHelper {


    /**
     * The bitmap takes the drawable's intrinsic size; only a NullPointerException switches to
     * BitmapFactory.decodeResource, and any other failure propagates to the caller.
     */
    public static Bitmap drawableToBitmap(@NonNull Context appCtx, int iconId) {
        Bitmap bitmap;

        try {
            Drawable drawable = appCtx.getResources().getDrawable(iconId);
            Canvas canvas = new Canvas();
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } catch (NullPointerException ex) {
            bitmap = BitmapFactory.decodeResource(appCtx.getResources(), iconId);
        }

        return bitmap;
    }

    /**
     * The drawable bounds and the bitmap size are independent and both anchored at the top-left: a
     * 50x50 draw into a 100x100 bitmap leaves the rest transparent, and larger bounds are clipped.
     */
    public static Bitmap drawResourceToBitmap(@NonNull Context appCtx, int iconId, int iDrawWidth, int iDrawHeight, int iBmpWidth, int iBmpHeight) {
        Drawable drawable = appCtx.getResources().getDrawable(iconId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(iBmpWidth, iBmpHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, iDrawWidth, iDrawHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawCenteredText(Context appCtx, String text, int txtSize, Bitmap bitmap) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // With COMPLEX_UNIT_PX, applyDimension returns txtSize unchanged, so the size is in raw
        // pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, txtSize, appCtx.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Canvas canvas = new Canvas(bitmap);
        // Puts the middle of the text's top-to-bottom extent on the bitmap's vertical center: with
        // top -40, bottom 10 and height 100, the baseline is 50 + 20 - 5 = 65, so the glyph box
        // spans 25 to 75.
        int iTxtBaseY =  (int) (rect.centerY() - fontMetrics.top/2 - fontMetrics.bottom/2);
        canvas.drawText(text, rect.centerX(),iTxtBaseY, textPaint);

        return bitmap;
    }

    /**
     * Draws into sBmpCardBg with the baseline at iBaseY + (bottom - top) + iOffsetY; with iBaseY
     * 10, top -30, bottom 8 and offset 4 that is 52. The x anchor is iBmpWidth / 2, which centers
     * the text only if the paint's alignment is CENTER.
     */
    public static Bitmap drawTextWithPaint(String text, Bitmap sBmpCardBg, TextPaint textPaint, int iOffsetY, int iBmpWidth, int iBaseY) {
        // 文本高度
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int iTxtHeight = (fm.bottom - fm.top);
        Rect rect = new Rect(0, 0, iBmpWidth, sBmpCardBg.getHeight());

        Canvas canvas = new Canvas(sBmpCardBg);
        canvas.drawBitmap(sBmpCardBg, 0, 0, null);
        int iTxtBaseY = iBaseY + iTxtHeight + iOffsetY;
        canvas.drawText(text, rect.centerX(),iTxtBaseY, textPaint);

        return sBmpCardBg;
    }

    public static Bitmap createTextBitmap(final Context context, final String text, final int txtSize, final int iBmpW) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, txtSize, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);

        float fTxtW = textPaint.measureText(text);

        String strTxt = text;

        if (fTxtW > iBmpW) {
            // Estimates how many characters fit, in proportion to the measured width: 20
            // characters measuring 400px in a 200px bitmap gives iIndex 10, so 9 characters are
            // kept before "...". Math.max keeps the substring valid when iIndex is 0.
            int iIndex = (int) (text.length() * (iBmpW / fTxtW));
            strTxt = text.substring(0, Math.max(0, iIndex - 1)) + "...";
        }

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int iTxtHeight = (fm.bottom - fm.top);

        //创建一张没有背景的图并为其提供画布
        Bitmap bmp = Bitmap.createBitmap(iBmpW, iTxtHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Shifting by -ascent moves the baseline down from the top edge, so drawing at y 0 puts
        // the ascent line at the bitmap's top.
        canvas.translate(0, -fm.ascent);

        canvas.drawText(strTxt, 0, 0, textPaint);

        return bmp;
    }


    public static Bitmap createGradientBitmap(final Context context, GradientDrawable.Orientation orientation, int height, int bmpW) {

        //创建一张没有背景的图并为其提供画布
        Bitmap gradientBgBmp = Bitmap.createBitmap(bmpW, height, Bitmap.Config.ARGB_8888);

        // Both colors share one RGB value; alpha goes from 0x33 to 0x00, so the gradient fades
        // from faint gray to fully transparent along the given orientation.
        int[] colors = {0x33252525, 0x00252525};//分别为开始颜色，结束颜色
        GradientDrawable gradientBg = new GradientDrawable(orientation, colors);
        gradientBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);


        gradientBg.setBounds(0, 0, gradientBgBmp.getWidth(), gradientBgBmp.getHeight());

        Canvas gradientCanvas = new Canvas(gradientBgBmp);

        gradientBg.draw(gradientCanvas);

        return gradientBgBmp;
    }

}
