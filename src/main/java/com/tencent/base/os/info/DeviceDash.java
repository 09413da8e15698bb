package com.tencent.base.os.info;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.base.Global;

/**
 * 设备内存状态
 */
public final class DeviceDash {
    private static volatile ActivityManager activityManager;

    private DeviceDash() {
    }

    public static void initialize() {
        try {
            activityManager = (ActivityManager) Global.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
            activityManager = null;
        }
    }

    public static boolean isLowMemory() {
        if (activityManager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
