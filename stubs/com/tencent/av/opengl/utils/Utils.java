package com.tencent.av.opengl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Stand-in for the AV SDK's GL helpers (a renderer, not rebuilt here).
 */
public class Utils {

    /** The major OpenGL ES version the device reports (1 when unknown). */
    public static int getGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion == 0) {
            return 1;
        }
        return info.reqGlEsVersion >> 16;
    }

    public static int nextPowerOf2(int n) {
        if (n <= 0 || n > (1 << 30)) {
            throw new IllegalArgumentException("n is invalid: " + n);
        }
        n -= 1;
        n |= n >> 16;
        n |= n >> 8;
        n |= n >> 4;
        n |= n >> 2;
        n |= n >> 1;
        return n + 1;
    }
}
