package com.tencent.falco.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 机型
     */
    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /**
     * "厂商;机型;系统版本"
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 总内存，单位KB；读不到时为0
     */
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    /**
     * 可用内存，单位KB；读不到时为0
     */
    public static long getAvailableMemory() {
        return readMemInfo("MemAvailable:");
    }

    private static long readMemInfo(String name) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(name)) {
                    return Long.parseLong(line.replaceAll("\\D+", ""));
                }
            }
        } catch (Exception e) {
            // no meminfo
        } finally {
            IOUtil.closeQuietly(reader);
        }
        return 0;
    }
}
