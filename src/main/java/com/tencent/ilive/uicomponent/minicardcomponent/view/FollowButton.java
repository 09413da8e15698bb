/*
 * A horizontal LinearLayout that inflates an icon and a label from a layout resource and lets
 * callers redraw both in one call. Every constructor runs initView, so plusImage and followText
 * are set as soon as the view exists. setButtonState then swaps the drawable, text and text color
 * together.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class FollowButton extends LinearLayout {
    public ImageView plusImage;
    public TextView followText;

    public FollowButton(Context context) {
        super(context);
        initView(context);
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Passing this with attach true makes the inflated views children of this layout, which is
        // why findViewById below can locate them.
        LayoutInflater.from(context).inflate(R.layout.follow_button_layout, this, true);
        plusImage = findViewById(R.id.plus_img);
        followText = findViewById(R.id.follow_text);
    }

    public void setButtonState(@DrawableRes int resId, String name, @ColorInt int color) {
        plusImage.setImageResource(resId);
        followText.setText(name);
        followText.setTextColor(color);
    }

}
