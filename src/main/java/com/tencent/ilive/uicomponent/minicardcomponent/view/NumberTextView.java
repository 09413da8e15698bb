/*
 * A vertical LinearLayout that pairs a value label with a description label, both inflated from a
 * layout resource in every constructor. setNumValue and setNumDesc write straight into those
 * TextViews, so either can be called right after construction.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class NumberTextView extends LinearLayout {
    public TextView descText, valueText;

    public NumberTextView(Context context) {
        super(context);
        initView(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_text_layout, this, true);
        // Each lookup needs its id in number_text_layout; a missing id leaves the field null, and
        // its setter would then throw.
        valueText = findViewById(R.id.number_value);
        descText = findViewById(R.id.number_desc);
    }

    public void setNumDesc(String desc) {
        descText.setText(desc);
    }

    public void setNumValue(String numValue) {
        valueText.setText(numValue);
    }
}
