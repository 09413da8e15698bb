/*
 * Menu item that switches between an accompaniment icon labelled "伴奏" and an original-vocal icon
 * labelled "原唱". The attribute-based constructors start it on the accompaniment form via initMenu,
 * after the parent has inflated its views. No current form is stored, so the caller decides which
 * show method to call next.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 伴奏/原唱切换按钮
 */
public class SongSwitchMenu extends BaseAccompanyMenu {


    public SongSwitchMenu(Context context) {
        super(context);
    }

    public SongSwitchMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenu();
    }

    public SongSwitchMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenu();
    }

    private void initMenu() {
        showAccompany();
    }

    public void showAccompany() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_accompany_music));
        setMenuText("伴奏");
    }

    public void showOrigin() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_origin_music));
        setMenuText("原唱");
    }


}
