package com.tencent.melonteam.util.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 安装包信息。
 */
public class PackageUtils {

    public static class VersionInfo {
        public int versionCode;
        public String versionName;
    }

    /**
     * Reads the version of packageName, or of the context's own package when it is null. A
     * package that is not installed gives code 0 and an empty name.
     */
    public static VersionInfo getVersionInfo(Context context, String packageName) {
        VersionInfo info = new VersionInfo();
        info.versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName == null ? context.getPackageName() : packageName, 0);
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        return info;
    }
}
