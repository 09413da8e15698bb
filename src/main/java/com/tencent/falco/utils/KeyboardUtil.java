package com.tencent.falco.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, focus.getWindowToken());
    }

    public static void hideSoftInput(Context context, View view) {
        hideSoftInput(context, view.getWindowToken());
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void toggleSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 窗口可见区域之外、被键盘挡住的高度
     */
    public static int getKeyboardHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight() - visible.bottom;
        return Math.max(height, 0);
    }

    /**
     * 挡住的高度超过根视图的1/4时认为键盘已弹出
     */
    public static boolean isKeyboardShown(Activity activity) {
        int rootHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        return rootHeight > 0 && getKeyboardHeight(activity) > rootHeight / 4;
    }
}
