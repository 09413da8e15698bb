/*
 * Horizontal LinearLayout that gives every visible child the same fixed width and spreads them
 * with equal gaps, including before the first and after the last. onMeasure forces each child to
 * itemWidth by the full height and computes itemSpacing from the leftover width; onLayout then
 * places children left to right using that spacing. itemSpacing therefore only has a current value
 * after a measure pass, and GONE children are skipped in both passes.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.falco.utils.UIUtil;

/**
 * layout all children ave in LinearLayout
 */
public class AverageLayout extends LinearLayout {

    /**
     * Set once in init to 50dp converted to pixels; every visible child is measured to exactly
     * this width.
     */
    public int itemWidth;
    /**
     * Written by onMeasure and read by onLayout; it stays 0 until a measure pass gets past its
     * early returns.
     */
    public int itemSpacing; // item 间隔


    public AverageLayout(Context context) {
        super(context);
        init();
    }

    public AverageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AverageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        itemWidth = UIUtil.dp2px(getContext(), 50.0f);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int height = getMeasuredHeight();
        // Starts one gap in from the left edge, so the gaps at both ends match the gaps between
        // items.
        int childLeft = itemSpacing;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childRight = childLeft + child.getMeasuredWidth();
            child.layout(childLeft, 0, childRight, height);
            childLeft = childRight + itemSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With a zero width or height no child is measured and itemSpacing keeps its earlier
        // value.
        if (width == 0 || height == 0) {
            return;
        }
        int count = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            count++;
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The free width is split into count + 1 gaps. Example: width 1080, itemWidth 150 and 5
        // visible children give (1080 - 750) / 6 = 55, so children sit at 55-205, 260-410 and so
        // on, and the last one ends at 1025 with a 55 gap. The integer division remainder ends up
        // at the right edge, and the result is negative when the items are wider than the row.
        itemSpacing = (width - itemWidth * count) / (count + 1);
    }
}
