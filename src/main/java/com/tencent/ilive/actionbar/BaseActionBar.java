/*
 * Holds the Context and root view of an action bar. Subclasses such as CommonActionBar assign
 * contentView, which stays null until they do.
 */
package com.tencent.ilive.actionbar;

import android.content.Context;
import android.view.View;

/**
 * ActionBar 抽象类
 * CommonActionBar适用于普通ActionBar
 */
public abstract class BaseActionBar {
    public Context context = null;
    public View contentView = null;

    public BaseActionBar(Context context) {
        this.context = context;
    }

    public View getContentView() {
        return contentView;
    }
}
