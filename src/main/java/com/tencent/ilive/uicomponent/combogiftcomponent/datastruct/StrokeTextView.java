/*
 * Draws its text twice each frame: first in outerColor with a 2dp stroke and a soft shadow, then
 * in innerColor with no stroke, so the fill sits on an outline. Both passes use TextView's own
 * paint. The color is pushed into TextView's private current-color field by reflection so that
 * super.onDraw uses it.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent.datastruct;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.combogiftcomponent.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {
    public TextPaint strokePaint;
    public float strokeWidth;
    public int outerColor;
    public int innerColor;

    /**
     * When false, onDraw makes a single pass with whatever paint settings were left by the last
     * frame.
     */
    public boolean strokeEnabled = true;

    public StrokeTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        strokePaint = getPaint();
        // innerColor and outerColor both default to white when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        innerColor = ta.getColor(R.styleable.StrokeTextView_innerColor, Color.WHITE);
        outerColor = ta.getColor(R.styleable.StrokeTextView_outerColor, Color.WHITE);
        ta.recycle();
    }

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        strokePaint = getPaint();
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    /**
     * TextView's drawing takes the paint color from mCurTextColor, so setting only the paint would
     * be undone. The field is written first and the paint color set as well. If reflection fails,
     * the exception is printed and only the paint color changes.
     */
    private void setTextColorUseReflection(int color){
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        strokePaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(strokeEnabled) {
            // draw text stroke
            setTextColorUseReflection(outerColor);
            strokePaint.setStrokeWidth(UIUtil.dp2px(getContext(), 2));
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE); //描边种类
            strokePaint.setFakeBoldText(false);
            strokePaint.setShadowLayer(UIUtil.dp2px(getContext(), 3), 0, 0, 0x29000000);
            super.onDraw(canvas);

            // draw text inner
            setTextColorUseReflection(innerColor);
            // Resets width and shadow so the second pass draws a plain fill on top of the outline.
            strokePaint.setStrokeWidth(0);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE); //填充种类
            strokePaint.setFakeBoldText(false);
            strokePaint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds raw pixels, not dp, to leave room for the stroke and shadow; a 100 by 40 measure
        // becomes 116 by 48.
        setMeasuredDimension(getMeasuredWidth()+16, getMeasuredHeight()+8); //设置一定的padding
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps the fill pass in the new color, while the outline color stays as it was.
        innerColor = color;
    }
}
