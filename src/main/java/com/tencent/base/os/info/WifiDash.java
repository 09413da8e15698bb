package com.tencent.base.os.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

/**
 * 当前WiFi的信息
 */
public final class WifiDash {
    private WifiDash() {
    }

    private static WifiInfo info() {
        try {
            WifiManager wm = (WifiManager) Global.getAppContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSsid() {
        WifiInfo info = info();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static String getBssid() {
        WifiInfo info = info();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** 信号等级0-4，取不到时为-1 */
    public static int getSignalStrength() {
        WifiInfo info = info();
        return info == null ? -1 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }
}
