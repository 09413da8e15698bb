/*
 * Answers whether the device CPU and the running process are 64-bit. It prefers platform APIs,
 * falls back on older Android releases to a reflective lookup of the runtime library, and falls
 * back from that to the CPU check.
 */
package com.tencent.mtt.log.internal.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.tencent.mtt.log.internal.logging.Logger;

import java.lang.reflect.Method;

public class EnvUtil {

    public static boolean isCpu64Bit() {
        String cpuABI = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_ABIS.length > 0) {
                cpuABI = Build.SUPPORTED_ABIS[0];
            }
        } else {
            cpuABI = Build.CPU_ABI;
        }
        // Only an "arm64" ABI counts: "arm64-v8a" gives true, while "armeabi-v7a" or "x86_64"
        // gives false.
        boolean is64bitCPU = (cpuABI != null && cpuABI.contains("arm64"));
        Logger.debug("LOGSDK_EnvUtil", "is64bitCPU, " + is64bitCPU);
        return is64bitCPU;
    }

    public static boolean isRuntime64Bit(Context context) {
        boolean isART64 = false;
        // Process.is64Bit exists from API 23; on API 21 and 22 the library path is inspected
        // instead, and below 21 the answer is always false.
        if (Build.VERSION.SDK_INT >= 23) {
            isART64 = Process.is64Bit();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isART64 = isArtRuntime64Bit(context);
            }
        }
        return isART64;
    }

    public static boolean isArtRuntime64Bit(Context context) {
        boolean isART64 = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The method is looked up on ClassLoader itself but invoked on the context's loader,
            // so the loader's own override resolves where libart lives; a path containing lib64
            // means true.
            Method methodFindLibrary = ClassLoader.class.getDeclaredMethod("findLibrary",
                    new Class[]{String.class});
            methodFindLibrary.setAccessible(true);
            String pathARTLib = (String)methodFindLibrary.invoke(cl, "art");
            isART64 = pathARTLib != null && pathARTLib.contains("lib64");
        } catch (Exception ex) {
            Logger.logThrowable("LOGSDK_EnvUtil", "isART64", ex);
            // If reflection fails, the CPU architecture stands in for the runtime's.
            isART64 = EnvUtil.isCpu64Bit();
        }
        Logger.debug("LOGSDK_EnvUtil", "isART64, " + isART64);
        return isART64;
    }
}
