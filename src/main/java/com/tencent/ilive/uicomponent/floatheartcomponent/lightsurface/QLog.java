/*
 * Forwards debug logging to android.util.Log.d, using the module name as the tag. The level
 * argument is ignored, and both enabled checks always return true.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.util.Log;

public class QLog {

    public static final int LEVEL_DEBUG = 4;
    public static final int LEVEL_INFO = 5;

    public static void logDebug(String moduleName, int level, String msg) {
        Log.d(moduleName, msg);
    }

    public static void logDebugWithException(String moduleName, int level, String msg, Exception ex) {
        Log.d(moduleName, msg, ex);
    }

    public static boolean isDebugEnabled() {
        return true;
    }

    public static boolean isInfoEnabled() {
        return true;
    }

}
