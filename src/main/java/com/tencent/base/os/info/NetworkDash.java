package com.tencent.base.os.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前网络的信息，取自ConnectivityManager和TelephonyManager；网络变化时通知监听者
 */
public final class NetworkDash {
    private static final List<NetworkStateListener> LISTENERS = new CopyOnWriteArrayList<NetworkStateListener>();
    private static volatile NetworkState lastState;
    private static volatile boolean receiverRegistered;

    private NetworkDash() {
    }

    private static Context context() {
        return Global.getAppContext();
    }

    public static NetworkInfo getNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        try {
            return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getType() {
        NetworkInfo info = getNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NetworkType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.MOBILE_5G;
                    default:
                        return NetworkType.MOBILE_3G;
                }
            default:
                return NetworkType.OTHERS;
        }
    }

    public static boolean isWifi() {
        return getType() == NetworkType.WIFI;
    }

    public static boolean isEthernet() {
        return getType() == NetworkType.ETHERNET;
    }

    public static boolean isMobile() {
        NetworkType t = getType();
        return t == NetworkType.MOBILE_2G || t == NetworkType.MOBILE_3G || t == NetworkType.MOBILE_4G
                || t == NetworkType.MOBILE_5G;
    }

    public static String getApnName() {
        NetworkInfo info = getNetworkInfo();
        if (info == null) {
            return AccessPoint.NONE.getName();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        return extra == null ? AccessPoint.NONE.getName() : extra.toLowerCase();
    }

    public static boolean isWap() {
        return getApnName().contains("wap");
    }

    public static boolean hasProxy() {
        return Proxy.getDefaultHost() != null;
    }

    public static ServiceProvider getSimProvider() {
        TelephonyManager tm = telephony();
        return ServiceProvider.fromMccMnc(tm == null ? null : tm.getSimOperator());
    }

    public static ServiceProvider getNetworkProvider(boolean fallbackToSim) {
        TelephonyManager tm = telephony();
        ServiceProvider p = ServiceProvider.fromMccMnc(tm == null ? null : tm.getNetworkOperator());
        return p == ServiceProvider.NONE && fallbackToSim ? getSimProvider() : p;
    }

    public static ServiceProvider getServiceProvider() {
        return getNetworkProvider(true);
    }

    public static String getOperatorName() {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getMobileNetworkName() {
        NetworkInfo info = getNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_MOBILE ? "" : info.getSubtypeName();
    }

    /** 没有可读的信号强度时为-1 */
    public static int getMobileSignalStrength() {
        return -1;
    }

    public static NetworkState getCurrState() {
        NetworkState state = new NetworkState(isAvailable(), getType(), getApnName(), getServiceProvider());
        NetworkState old = lastState;
        lastState = state;
        if (old != null && !old.equals(state)) {
            for (NetworkStateListener l : LISTENERS) {
                l.onNetworkStateChanged(old, state);
            }
        }
        return state;
    }

    public static NetworkState getCurrentState() {
        return getCurrState();
    }

    public static void addListener(NetworkStateListener listener) {
        LISTENERS.add(listener);
        if (!receiverRegistered) {
            receiverRegistered = true;
            try {
                context().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        getCurrState();
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception e) {
                receiverRegistered = false;
            }
        }
    }
}
