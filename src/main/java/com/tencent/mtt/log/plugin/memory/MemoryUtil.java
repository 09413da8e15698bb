/*
 * Static helpers that read memory figures from the Java runtime, android.os.Debug, ActivityManager
 * and the proc filesystem, mostly in KB, returning -1 or null when a figure cannot be read. System
 * memory info, the memory class and the VM size are cached in static fields after their first
 * successful read, so later calls skip the system query. The free-memory figures are read fresh
 * each time.
 */
package com.tencent.mtt.log.plugin.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.LogSwitch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryUtil {
    /**
     * Shared by getTotalMemoryKb and getLowMemoryThresholdKb, and filled by whichever runs first.
     * A failed query leaves it null, so the next call retries.
     */
    public static volatile ActivityManager.MemoryInfo cachedSystemMemInfo = null;
    public static int cachedMemoryClass = -1;
    public static long cachedVmSize = -1L;

    public static long getJavaHeapUsedKb() {
        Runtime tracker = Runtime.getRuntime();
        // Heap in use is allocated minus free: totalMemory 67108864 and freeMemory 16777216 give
        // 50331648 / 1024 = 49152.
        long size = (tracker.totalMemory() - tracker.freeMemory()) / 1024L;
        return size;
    }

    public static long getFreeHeapKb() {
        Runtime tracker = Runtime.getRuntime();
        long size = tracker.freeMemory() / 1024L;
        return size;
    }

    /**
     * Sums the private dirty pages of the Dalvik, native and other heaps with all private clean
     * pages; these Debug.MemoryInfo figures are in KB.
     */
    public static int getUssKb(Debug.MemoryInfo memInfo) {
        int uss = memInfo.dalvikPrivateDirty
                + memInfo.nativePrivateDirty
                + memInfo.otherPrivateDirty
                + memInfo.getTotalPrivateClean();
        return uss;
    }
    public static long getNativeHeapAllocatedKb() {
        return Debug.getNativeHeapAllocatedSize() / 1024L;
    }

    public static ActivityManager.MemoryInfo getSystemMemoryInfo(Context context) {
        try {
            ActivityManager am = getActivityManager(context);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                return mi;
            }
        } catch (Exception ex) {
            Logger.logThrowable("LOGSDK_MemUtil", "getSystemMemInfo, ", ex);
        }
        return null;
    }

    public static long getTotalMemoryKb(Context context) {
        if (cachedSystemMemInfo == null) {
            cachedSystemMemInfo = getSystemMemoryInfo(context);
            if (cachedSystemMemInfo == null) {
                return -1L;
            }
        }

        return cachedSystemMemInfo.totalMem / 1024L;
    }

    public static long getVmSizeKb() {
        // -1 marks a value not yet read, so a failed read that returns -1 is retried on the next
        // call.
        return -1L != cachedVmSize?cachedVmSize:(cachedVmSize = readVmSizeFromFile());
    }

    public static long getLowMemoryThresholdKb(Context context) {
        if (cachedSystemMemInfo == null) {
            cachedSystemMemInfo = getSystemMemoryInfo(context);
            if (cachedSystemMemInfo == null) {
                return -1L;
            }
        }

        long threadHold = cachedSystemMemInfo.threshold/1024L;
        return threadHold;
    }

    /**
     * Returns the memory class times 1024. When maxMemory is bounded the class is taken from it in
     * MB; for example, 268435456 bytes gives 256, returned as 262144. When maxMemory reports
     * Long.MAX_VALUE, ActivityManager's memory class is used instead. Once cached, the value is
     * reused without looking at the context.
     */
    public static int getMemoryClassMb(Context context) {
        if (-1 != cachedMemoryClass) {
            return cachedMemoryClass * 1024;
        } else {
            ActivityManager am = getActivityManager(context);
            if (am != null) {
                long Runtime_maxMemory = Runtime.getRuntime().maxMemory();
                cachedMemoryClass = Runtime_maxMemory == Long.MAX_VALUE ?
                        am.getMemoryClass() : (int) (Runtime_maxMemory / (1024L * 1024L));
                return cachedMemoryClass * 1024;
            } else {
                return -1;
            }
        }
    }

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static long readVmSizeFromFile() {
        // Reads this process's status file, where a VmSize line such as "VmSize:  1234567 kB"
        // yields its first digit run, 1234567. If no such line matches and the file has more than
        // twelve lines, the first number on the thirteenth line is used. Read or parse errors give
        // -1.
        String path = String.format("/proc/%s/status",
                new Object[]{Integer.valueOf(Process.myPid())});
        String[] tempStrings;
        try {
            tempStrings = LogSwitch.readFileContent(path).trim().split("\n");
            for (String line : tempStrings) {
                if (line.startsWith("VmSize")) {
                    Matcher matcher = Pattern.compile("\\d+").matcher(line);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group());
                    }
                }
            }

            if (tempStrings.length > 12) {
                Matcher matcher = Pattern.compile("\\d+").matcher(tempStrings[12]);
                if (matcher.find()) {
                    return Long.parseLong(matcher.group());
                }
            }

        } catch (Exception e) {
            Logger.logThrowable("LOGSDK_MemUtil", "getVmSizeFromFile, ", e);
            return -1L;
        }

        return -1L;
    }

    public static Debug.MemoryInfo getAppMemoryInfo(Context context) {
        try {
            ActivityManager am = getActivityManager(context);
            if (am == null) {
                return null;
            }

            int processId = Process.myPid();
            int[] processIds = new int[]{processId};
            Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(processIds);
            // Only one pid was queried, so the first entry is this process's info; a null or empty
            // result gives null.
            if (memoryInfoArray != null && memoryInfoArray.length > 0) {
                return memoryInfoArray[0];
            }
        } catch (Exception ex) {
            Logger.logThrowable("LOGSDK_MemUtil", "getAppMemInfo ", ex);
        }
        return null;
    }
}
