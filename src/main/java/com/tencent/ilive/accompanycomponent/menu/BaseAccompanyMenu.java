/*
 * Builds one bottom-menu item: a LinearLayout that inflates item_accompany_menu into itself and
 * keeps its text and image children. Subclasses fill those children through setMenuText and
 * setImageDrawable. The two- and three-argument constructors do the inflation, and subclasses set
 * their icon and label only after super returns, because those setters dereference the looked-up
 * views.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 伴奏页面bottom菜单的基础类
 */
public class BaseAccompanyMenu extends LinearLayout {


    public TextView textView;
    public ImageView imageView;
    public View contentView;


    public BaseAccompanyMenu(Context context) {
        super(context);
    }

    public BaseAccompanyMenu(Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public BaseAccompanyMenu(Context context, final @Nullable AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }


    private void initViews(Context context, final AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the layout to this view and returns the root, so
        // contentView is this menu itself, and the lookups below search inside it.
        contentView = inflater.inflate(R.layout.item_accompany_menu, this);
        textView = (TextView) contentView.findViewById(R.id.menu_text);
        imageView = (ImageView) contentView.findViewById(R.id.menu_image);

    }

    public void setMenuText(String text) {
        textView.setText(text);
    }


    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Dims or restores both children through alpha only (1 when enabled, 0.5 when not); the View
     * enabled flag and click handling stay as they were.
     */
    public void setEnabledState(boolean isEnable) {
        if (isEnable) {
            imageView.setAlpha(1f);
            textView.setAlpha(1f);
        } else {
            imageView.setAlpha(0.5f);
            textView.setAlpha(0.5f);
        }
    }


}
