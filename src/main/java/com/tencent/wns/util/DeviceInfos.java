/*
 * Builds a query-string-style description of the device and caches its static part in cachedInfo.
 * That part covers the device id, model, OS, network type, screen, package, Android id, ROM and
 * CPU/memory figures. Every call appends fresh extra parameters from Option storage and the
 * extraParams map, plus the current foreground state. The singleton registers itself as a network
 * listener in its constructor and rebuilds the cache on each network change so the n= field
 * follows the connection. Each field ends with '&'.
 */
package com.tencent.wns.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.base.Global;
import com.tencent.base.os.PropertyUtils;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.base.os.info.StorageDash;
import com.tencent.base.util.StrUtils;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsGlobal;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfos implements NetworkStateListener {

    public static final String LOG_TAG = "DeviceInfos";
    /**
     * Creating this instance at class load also registers it with NetworkDash.
     */
    public static DeviceInfos INSTANCE = new DeviceInfos();
    public static final String EXTRA_OPTION_KEY = "extra_deviceinfos";

    public String cachedInfo = null;
    public Map<String, String> extraParams = new HashMap<String, String>();

    public static synchronized DeviceInfos getInstance() {
        return INSTANCE;
    }

    public DeviceInfos() {
        NetworkDash.addListener(this);
    }

    /**
     * Splits on runs of whitespace and needs at least three tokens, returning the second and third
     * joined by a comma, so "a b c d" gives "b,c". Shorter or empty input gives "".
     */
    private String parseBuildDescription(String desc) {
        if (!StrUtils.isEmpty(desc)) {
            String[] values = desc.split("\\s+");
            if (values.length > 2) {
                return values[1] + "," + values[2];
            }
        }

        return "";
    }

    private String getRomVersion() {
        String desc = PropertyUtils.get("ro.build.description", "", 1500);
        return parseBuildDescription(desc);
    }

    private String getAppStateParams() {
        // appState is 0 in the foreground and 1 otherwise. A non-empty extra part already ends
        // with '&', so the result reads like "x=1&appState=0".
        return buildExtraParams() + "&appState=" + (WnsGlobal.isForeground() ? 0 : 1);
    }

    public synchronized String getDeviceInfos(boolean forceRefresh) {
        // The cached path skips all system-service queries; pass forceRefresh to rebuild.
        if (!forceRefresh && !TextUtils.isEmpty(cachedInfo)) {
            return cachedInfo + getAppStateParams() + "&";
        }

        Context context = Global.getBaseContext();
        if (context == null) {
            // With no context the cache is returned as it is; if nothing was cached yet, string
            // concatenation renders it as the text null.
            return cachedInfo + getAppStateParams() + "&";
        }

        WindowManager wm = (WindowManager) context.getSystemService("window");
        TelephonyManager tm = (TelephonyManager) Global.getBaseContext().getSystemService(
                "phone");
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        StringBuilder sbDevInfo = new StringBuilder();
        // Any exception here, including a null TelephonyManager or a missing permission, becomes
        // "N/A".
        try {
            sbDevInfo.append("i=").append(tm.getDeviceId()).append('&');
        } catch (Exception e) {
            sbDevInfo.append("i=").append("N/A").append('&');
        }
        sbDevInfo.append("m=").append(Build.MODEL).append('&');
        sbDevInfo.append("o=").append(Build.VERSION.RELEASE).append('&');
        sbDevInfo.append("a=").append(Build.VERSION.SDK_INT).append('&');

        NetworkState ns = NetworkDash.getCurrState();

        // Any network type not listed below, including none, is reported as "wan".
        String netType = "wan";
        switch (ns.getType()) {
            case WIFI:
                netType = "wifi";
                break;
            case MOBILE_3G:
                netType = "3g";
                break;
            case MOBILE_2G:
                netType = "2g";
                break;
            case MOBILE_4G:
                netType = "4g";
                break;
            case ETHERNET:
                netType = "ethernet";
                break;
            default:
                break;
        }

        sbDevInfo.append("n=").append(netType).append('&');
        sbDevInfo.append("sc=").append(StorageDash.hasExternal() ? 1 : 0).append('&');
        sbDevInfo.append("sd=").append("0").append('&');

        // If no display was available, dm keeps its zero defaults, so this yields p=0*0 and d=0.0.
        sbDevInfo.append("p=").append(dm.widthPixels).append('*')
                .append(dm.heightPixels).append('&');
        sbDevInfo.append("f=").append(Build.MANUFACTURER).append("&");
        sbDevInfo.append("d=").append(dm.density).append("&");
        sbDevInfo.append("pid=").append(Global.getBaseContext().getPackageName())
                .append("&");
        sbDevInfo.append("aid=").append(getAndroidId()).append("&");
        sbDevInfo.append("rom=").append(getRomVersion()).append("&");
        sbDevInfo.append("cc=").append(PerformanceUtil.getCpuCount())
                .append("&");
        sbDevInfo.append("cf=").append(PerformanceUtil.getMaxCpuFreq())
                .append("&");
        sbDevInfo.append("mm=").append(PerformanceUtil.getTotalMemory())
                .append("&");

        // Only the device part is cached; extra params and app state are appended on each call.
        cachedInfo = sbDevInfo.toString();

        String deviceInfos = cachedInfo + getAppStateParams() + "&";
        WnsTracer.trace(4, LOG_TAG, "device=" + deviceInfos, null);

        return deviceInfos;
    }

    /**
     * A stored string such as "x=1" becomes "x=1&", and each map entry then adds "key=value&".
     * With {y=2} the result is "x=1&y=2&". Values are joined as they are, without encoding.
     */
    private String buildExtraParams() {
        String params = Option.getString(EXTRA_OPTION_KEY, "");
        if (!TextUtils.isEmpty(params)) {
            params += "&";
        }

        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            params += entry.getKey() + "=" + entry.getValue() + "&";
        }

        return params;
    }

    @Override
    public void onNetworkStateChanged(NetworkState oldState,
            NetworkState newState) {
        // Rebuilds the cache; the returned string is not used.
        getDeviceInfos(true);
    }

    /**
     * The saved string is read back by buildExtraParams on every later getDeviceInfos call.
     */
    public void saveDeviceInfo(String info) {
        Option.putString(EXTRA_OPTION_KEY, info).commit();
    }

    /**
     * Returns "" if the lookup throws for any reason.
     */
    public String getAndroidId()
    {
        String androidId = "";
        try
        {
            androidId = Settings.System.getString(Global.getBaseContext().getContentResolver(), "android_id");
        }
        catch (Throwable ignored)
        {
        }
        return androidId;
    }

    /**
     * Synchronized on the same lock as getDeviceInfos, so it cannot change the HashMap while
     * buildExtraParams iterates it.
     */
    public synchronized void putExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

}
