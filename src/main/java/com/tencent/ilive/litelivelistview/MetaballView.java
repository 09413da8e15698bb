package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一排小球，亮起的球依次移动。球半径和间距由子类给出。
 */
public class MetaballView extends View {

    public static final int BALL_COUNT = 3;
    public static final long STEP_MS = 300L;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int step;

    public MetaballView(Context context) {
        super(context);
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetaballView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    public int getItemDivider() {
        return (int) (10 * getResources().getDisplayMetrics().density);
    }

    public int getRadius() {
        return (int) (6 * getResources().getDisplayMetrics().density);
    }

    /**
     * 半径或间距变化后重新测量
     */
    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = getRadius();
        int width = BALL_COUNT * 2 * radius + (BALL_COUNT - 1) * getItemDivider();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * radius, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = getRadius();
        int divider = getItemDivider();
        int total = BALL_COUNT * 2 * radius + (BALL_COUNT - 1) * divider;
        float left = (getWidth() - total) / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            paint.setColor(i == step % BALL_COUNT ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + radius + i * (2 * radius + divider), getHeight() / 2f, radius, paint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            step++;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
