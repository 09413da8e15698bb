package com.tencent.falco.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * UI相关的工具类：尺寸换算、屏幕方向、状态栏
 */
public class UIUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 按当前配置判断是否竖屏
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return !isPortrait(context);
    }

    /**
     * 按屏幕宽高判断是否竖屏
     */
    public static boolean isScreenPortrait(Context context) {
        return getScreenHeight(context) >= getScreenWidth(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * @param statusBarVisible     是否显示状态栏
     * @param navigationBarVisible 是否显示导航栏
     */
    public static void setSystemBarsVisible(Activity activity, boolean statusBarVisible, boolean navigationBarVisible) {
        Window window = activity.getWindow();
        if (statusBarVisible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!statusBarVisible) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!navigationBarVisible) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * @param portrait      true切到竖屏，false切到横屏
     * @param showSystemBar 是否显示系统栏
     */
    public static void switchScreenOrientation(Activity activity, boolean portrait, boolean showSystemBar) {
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setSystemBarsVisible(activity, showSystemBar, showSystemBar);
    }

    /**
     * InputMethodManager持有最后获得焦点的View，页面销毁时清掉指向该页面的引用
     */
    public static void fixInputMethodLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // the field does not exist on this system
            }
        }
    }

    /**
     * 断开窗口对页面的引用
     */
    public static void fixContextLeak(Activity activity) {
        View decor = activity.getWindow().peekDecorView();
        if (decor != null) {
            decor.setBackground(null);
        }
    }
}
