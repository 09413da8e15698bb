package com.tencent.ilivesdk.photocomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用的图片视图：单指拖动、双指缩放，图片始终盖满居中的裁剪框。裁剪框的大小是编辑尺寸，
 * 超出视图时按比例缩小到视图内。
 */
public class PortraitImageView extends ImageView {

    public Bitmap bitmap;
    public RegionView regionView;
    public final Matrix matrix = new Matrix();
    public int editWidth;
    public int editHeight;
    public float lastX;
    public float lastY;
    public final ScaleGestureDetector scaleDetector;

    public PortraitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                restrict();
                return true;
            }
        });
    }

    /**
     * left 和 top 保留给固定位置的裁剪框，目前裁剪框总是居中
     */
    public void setEditSize(int width, int height, int left, int top) {
        editWidth = width;
        editHeight = height;
    }

    public void setRegionView(RegionView regionView) {
        this.regionView = regionView;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (getWidth() > 0) {
            fitToClip();
        }
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Matrix getImageViewMatrix() {
        return new Matrix(matrix);
    }

    public int getClipWidth() {
        if (editWidth <= 0 || editHeight <= 0 || getWidth() == 0) {
            return editWidth;
        }
        float scale = Math.min(1f, Math.min(getWidth() * 1f / editWidth, getHeight() * 1f / editHeight));
        return (int) (editWidth * scale);
    }

    public int getClipHeight() {
        if (editWidth <= 0 || editHeight <= 0 || getWidth() == 0) {
            return editHeight;
        }
        float scale = Math.min(1f, Math.min(getWidth() * 1f / editWidth, getHeight() * 1f / editHeight));
        return (int) (editHeight * scale);
    }

    /**
     * 视图坐标中的裁剪框
     */
    public RectF getRestrictRect() {
        float left = (getWidth() - getClipWidth()) / 2f;
        float top = (getHeight() - getClipHeight()) / 2f;
        return new RectF(left, top, left + getClipWidth(), top + getClipHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToClip();
    }

    /**
     * 缩放到刚好盖满裁剪框并居中
     */
    public void fitToClip() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF clip = getRestrictRect();
        float scale = Math.max(clip.width() / bitmap.getWidth(), clip.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(clip.centerX() - bitmap.getWidth() * scale / 2, clip.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    restrict();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remainIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remainIndex);
                lastY = event.getY(remainIndex);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 缩小到盖不满裁剪框时放大回去，移出裁剪框时移回来
     */
    public void restrict() {
        if (bitmap == null) {
            return;
        }
        RectF clip = getRestrictRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float minScale = Math.max(clip.width() / image.width(), clip.height() / image.height());
        if (minScale > 1f) {
            matrix.postScale(minScale, minScale, clip.centerX(), clip.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        if (image.left > clip.left) {
            dx = clip.left - image.left;
        } else if (image.right < clip.right) {
            dx = clip.right - image.right;
        }
        if (image.top > clip.top) {
            dy = clip.top - image.top;
        } else if (image.bottom < clip.bottom) {
            dy = clip.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        if (regionView != null) {
            regionView.invalidate();
        }
    }
}
