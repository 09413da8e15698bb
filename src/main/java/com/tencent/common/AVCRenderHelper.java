package com.tencent.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * 渲染能力判断
 */
public class AVCRenderHelper {

    /** 设备支持 OpenGL ES 2.0 及以上时, YUV 可交给 GPU 转换 */
    public static boolean isHardwareSupported(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }
}
