/*
 * Draws the crop overlay above a portrait image view and renders the cropped result into a new
 * bitmap. The overlay is a translucent mask outside a crop area, with a border, in either
 * rectangle or circle form. On each draw the crop size is read from the portrait view. Its
 * position is either centred in this view or fixed by the offsets given at construction. The
 * constructor registers this view with the portrait view, so each holds a reference to the other.
 */
package com.tencent.ilivesdk.photocomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class RegionView extends View {
    public PortraitImageView portraitView;

    /**
     * When set, drawn at the outline's top-left corner in rectangle mode in place of the white
     * outline stroke.
     */
    public Bitmap cropBitmap;

    /**
     * Size of the bitmap made by getBitmap; if either is zero, onDraw draws nothing.
     */
    public int outputWidth, outputHeight;
    /**
     * Eight reusable rectangles that tile the view around the crop area; they are refilled on each
     * rectangle-mode draw, so onDraw allocates none.
     */
    public Rect[] maskRects;
    public Rect outlineRect = new Rect();
    public RectF arcRect = new RectF();
    public Path clipPath = new Path();
    public int isRectMode;

    public RegionView(Context context, PortraitImageView imageView, int outputWidth, int outputHeight, int isRectMode, int routeLeft, int routeTop) {
        super(context);
        imageView.setRegionView(this);
        this.portraitView = imageView;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.isRectMode = isRectMode;
        clipLeft = routeLeft;
        clipTop = routeTop;
        maskRects = new Rect[]{new Rect(), new Rect(), new Rect(), new Rect(),
                new Rect(), new Rect(), new Rect(), new Rect()};
    }

    public Bitmap getBitmap() {
        // 图片当前的变换矩阵
        Matrix matrix = portraitView.getImageViewMatrix();
        // Example: an 800 by 800 restrict rectangle at (140, 500) and a 400 by 400 output give
        // scale 0.5, so image point (140, 500) lands on output (0, 0) and (940, 1300) on (400,
        // 400).
        RectF clipRect = portraitView.getRestrictRect();
        // 将坐标系原点移动到裁剪框的左上角
        matrix.postTranslate(-clipRect.left, -clipRect.top);
        // 以裁剪框的左上角为原点进行缩放，缩放比例为(outputWidth * 1.0f / clipRect.width(), outputHeight * 1.0f / clipRect.height())
        matrix.postScale(outputWidth * 1.0f / clipRect.width(), outputHeight * 1.0f / clipRect.height(), 0, 0);

        // 创建指定大小的Bitmap和Canvas
        Bitmap portrait = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
        Bitmap orgPortrait = portraitView.getImageBitmap();
        if (portrait != null && orgPortrait != null) {
            // The output always has the requested size and no alpha channel; if the portrait view
            // has no bitmap, it is returned without anything drawn on it.
            Canvas canvas = new Canvas(portrait);
            // 开启抖动和位图过滤
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            // 将图片绘制到Canvas中
            canvas.drawBitmap(orgPortrait, matrix, paint);
        }

        return portrait;
    }

    public final Rect clipRect = new Rect();
    public final Paint paint = new Paint();
    public int clipWidth;
    public int clipHeight;

    /**
     * A zero offset centres the crop area along that axis; any other value is used directly as its
     * left or top edge.
     */
    public int clipLeft;
    public int clipTop;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (outputWidth == 0 || outputHeight == 0) {
            return;
        }
        // Without a portrait view, the size from the previous draw is kept, which starts at zero.
        if (portraitView != null) {
            clipWidth = portraitView.getClipWidth();
            clipHeight = portraitView.getClipHeight();
        }
        // 裁剪框左边线的x坐标
        if (clipLeft == 0) {
            // Example: a 1080 pixel wide view and an 800 pixel crop width give left 140 and right
            // 940; integer division drops half a pixel when the difference is odd.
            clipRect.left = (getWidth() - clipWidth) / 2;
            // 裁剪框右边线的x坐标
            clipRect.right = (getWidth() + clipWidth) / 2;
        } else {
            clipRect.left = clipLeft;
            clipRect.right = clipLeft + clipWidth;
        }
        // 裁剪框上边线的y坐标
        if (clipTop == 0) {
            clipRect.top = (getHeight() - clipHeight) / 2;
            // 裁剪框底边线的y坐标
            clipRect.bottom = (getHeight() + clipHeight) / 2;
        } else {
            clipRect.top = clipTop;
            clipRect.bottom = clipTop + clipHeight;
        }

        if (isRectMode != 0) {
            // 这个矩形是裁剪的边框矩形的左上右底四个点构成的矩形
            Rect r = clipRect;
            // [0]:为裁剪线的左上角的矩形的点
            Rect maskRect = maskRects[0];
            // Together the eight rectangles cover everything outside clipRect: a row above, beside
            // and below it, each split into left, middle and right columns.
            maskRect.set(0, 0, r.left, r.top);
            // [1]:为裁剪线的顶部中心的矩形的点
            maskRect = maskRects[1];
            maskRect.set(r.left, 0, r.right, r.top);
            // [2]:为裁剪线的右上角的矩形的点
            maskRect = maskRects[2];
            maskRect.set(r.right, 0, getWidth(), r.top);
            // [3]:为裁剪线的左侧中心的矩形的点
            maskRect = maskRects[3];
            maskRect.set(0, r.top, r.left, r.bottom);
            // [4]:为裁剪线的右侧中心的矩形的点
            maskRect = maskRects[4];
            maskRect.set(r.right, r.top, getWidth(), r.bottom);
            // [5]:为裁剪线的左下角的矩形的点
            maskRect = maskRects[5];
            maskRect.set(0, r.bottom, r.left, getHeight());
            // [6]:为裁剪线的底部中心
            maskRect = maskRects[6];
            maskRect.set(r.left, r.bottom, r.right, getHeight());
            // [7]:为裁剪线的右下角的矩形的点
            maskRect = maskRects[7];
            maskRect.set(r.right, r.bottom, getWidth(), getHeight());
            // 裁剪线的边框矩形
            outlineRect.set(clipRect);
            // The outline is grown by 2 pixels on every side of the crop area, and both strokes
            // and cropBitmap are placed from it.
            outlineRect.left -= 2;
            outlineRect.right += 2;
            outlineRect.top -= 2;
            outlineRect.bottom += 2;
            // 画遮罩颜色为不透明度40%的黑色
            paint.setColor(0x66000000);
            /*画笔样式填充*/
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < maskRects.length; i++) {
                canvas.drawRect(
                        maskRects[i], paint);
            }

            paint.setColor(0);
            canvas.drawRect(outlineRect, paint);
            // 画裁剪区域外围边框颜色为不透明度30%的黑色
            paint.setStyle(Paint.Style.STROKE);
            // The wider dark stroke goes first and the 3 pixel white one over it, leaving a dark
            // edge around the white line.
            paint.setStrokeWidth(5);
            paint.setColor(0x4D000000);
            canvas.drawRect(outlineRect, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(0xffffffff);
            if (cropBitmap != null) {
                canvas.drawBitmap(cropBitmap, outlineRect.left, outlineRect.top, paint);
            } else {
                canvas.drawRect(outlineRect, paint);
            }
        } else {
            // In circle mode the mask is one path whose fill covers the whole view except the oval
            // inscribed in clipRect.
            paint.setColor(0x66000000);
            paint.setStyle(Paint.Style.FILL);
            Rect r = clipRect;
            float centerY = r.top + r.height() * 0.5f;
            // 清空 path
            clipPath.reset();
            // 移动到视图右边缘、裁剪框垂直中心处
            clipPath.moveTo(getWidth(), centerY);
            // 基于 r 中规定的矩形画一个圆
            arcRect.set(r.left, r.top, r.right, r.bottom);
            // The negative sweep runs the oval opposite to the border contour traced below, so
            // under the path's default winding fill the oval's inside sums to zero and stays
            // unmasked.
            clipPath.addArc(arcRect, 0, -360);
            // 回到视图右边缘
            clipPath.moveTo(getWidth(), centerY);
            // 沿视图边界绘制外框，圆以外的区域即为遮罩区域
            clipPath.lineTo(getWidth(), getHeight());
            clipPath.lineTo(0, getHeight());
            clipPath.lineTo(0, 0);
            clipPath.lineTo(getWidth(), 0);
            clipPath.moveTo(getWidth(), centerY);
            // 闭合 path
            clipPath.close();
            canvas.drawPath(clipPath, paint);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0x4D000000);
            paint.setStrokeWidth(5);
            // The ring radius is half the crop width, so it matches the oval hole only when clip
            // width equals clip height.
            canvas.drawCircle(r.left + r.width() * 0.5f, centerY, clipRect.width() * 0.5f, paint);
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(3);
            canvas.drawCircle(r.left + r.width() * 0.5f, centerY, clipRect.width() * 0.5f, paint);
        }
    }


    public void setCropBitmap(Bitmap cropBitmap) {
        this.cropBitmap = cropBitmap;
    }

    /**
     * Values for isRectMode; onDraw only tests for zero versus nonzero.
     */
    public static final int MODE_CIRCLE = 0;
    public static final int MODE_RECT = 1;
}
