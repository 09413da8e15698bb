package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑块上方显示一段文字（如当前强度）的进度条
 */
public class TextSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(TextSeekBar seekBar);

        void onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(TextSeekBar seekBar);
    }

    public String text = "";
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(TextSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TextSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TextSeekBar.this);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMax() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width * getProgress() / (float) getMax();
        canvas.drawText(text, x, textPaint.getTextSize(), textPaint);
    }
}
