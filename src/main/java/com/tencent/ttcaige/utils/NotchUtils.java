package com.tencent.ttcaige.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏适配：让内容延伸到刘海两侧的短边区域，由 Flutter 侧自行处理安全区。
 */
public class NotchUtils {

    /**
     * From P upward the window is laid out into the short-edge cutout; older systems have no
     * cutout API and are left as they are.
     */
    public static void adaptNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }
}
