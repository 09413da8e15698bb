/*
 * Menu item that switches between a lyric icon labelled "有词" and a no-lyric icon labelled "无词".
 * The attribute-based constructors start it showing lyrics via initMenu, once the parent has
 * inflated its views. The class keeps no state, so the caller tracks which form is showing.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 歌词按钮
 */
public class LyricMenu extends BaseAccompanyMenu {


    public LyricMenu(Context context) {
        super(context);
    }

    public LyricMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenu();
    }

    public LyricMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenu();
    }

    private void initMenu() {
        showLyric();
    }

    public void showLyric() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_lyric));
        setMenuText("有词");
    }

    public void showNoLyric() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_no_lyric));
        setMenuText("无词");
    }


}
