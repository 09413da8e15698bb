/*
 * Loading view built on MetaballView in which the ball radius (6dp) and the spacing between balls
 * (10dp) are both multiplied by scale. scale comes from the BallLoadingView_scale attribute,
 * defaulting to 1 when the attribute is absent, and can also be changed at runtime through
 * setScale.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.falco.utils.UIUtil;

public class HorizontalBallLoadingView extends  MetaballView{
    public HorizontalBallLoadingView(Context context) {

        super(context);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.BallLoadingView);
        scale = typedArray.getFloat(R.styleable.BallLoadingView_scale, 1F);
        typedArray.recycle();
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
         initAttributes(context, attrs, 0);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         initAttributes(context, attrs, defStyleAttr);
    }

    public float scale;
    @Override
    public int getItemDivider() {
        // The int cast truncates toward zero. For example, if 10dp converts to 20px and scale is
        // 1.5, the divider is 30px; with scale 0.33 it is 6px.
        int itemDivider = (int) (UIUtil.dp2px(getContext(), 10.0F) * scale);
        return itemDivider;
    }

    @Override
    public int getRadius() {
        int radius = (int)(UIUtil.dp2px(getContext(), 6.0F) * scale);
        return radius;
    }

    /**
     * updateLayout runs before invalidate, so the redraw uses sizes computed from the new scale.
     */
    public void setScale(float scale) {
        this.scale = scale;
        updateLayout();
        invalidate();
    }



}
