package com.tencent.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * 进程名判断：主进程名等于包名，服务进程以":service"结尾
 */
public final class ProcessUtils {
    private static volatile String processName;

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = Application.getProcessName();
        if (name == null && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (name == null && context != null) {
            name = context.getPackageName();
        }
        processName = name;
        return name;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name != null && context != null && name.equals(context.getPackageName());
    }

    public static boolean isServiceProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(":service");
    }
}
