/*
 * Fixed menu item with the volume icon and the label "音量", set once in initMenu after the parent
 * constructor has inflated the layout. Nothing here changes it later, though the inherited setters
 * and setEnabledState still apply to it.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 音量按钮
 */
public class VolumeMenu extends BaseAccompanyMenu {


    public VolumeMenu(Context context) {
        super(context);
    }

    public VolumeMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenu();
    }

    public VolumeMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenu();
    }

    private void initMenu() {

        setImageDrawable(getResources().getDrawable(R.drawable.ic_volumn));
        setMenuText("音量");
    }


}
