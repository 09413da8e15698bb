package com.tencent.qg.sdk;

import android.content.Context;

/**
 * Stand-in for the mini-game engine's UI helpers (the engine can't be had here): the screen size
 * in pixels.
 */
public class UIUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
