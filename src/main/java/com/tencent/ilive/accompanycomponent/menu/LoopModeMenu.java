/*
 * Menu item that switches between a loop icon labelled "循环" and a single-song icon labelled "单曲".
 * The attribute-based constructors start it in loop mode via initMenu, after the parent has
 * inflated its views. No mode is stored here, so the caller must remember which show method it
 * last called and call the other to toggle.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 循环模式按钮
 */
public class LoopModeMenu extends BaseAccompanyMenu {


    public LoopModeMenu(Context context) {
        super(context);
    }

    public LoopModeMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenu();
    }

    public LoopModeMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenu();
    }

    private void initMenu() {
        showLoopMode();
    }

    public void showLoopMode() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_loop));
        setMenuText("循环");
    }

    public void showSingleMode() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_single));
        setMenuText("单曲");
    }


}
