/*
 * Answers network questions for the downloader from Android's ConnectivityManager. getNetworkType
 * reduces the active network to a small integer code, and the boolean helpers and
 * getReconnectPolicy build on it. Methods without a Context parameter use appContext, which init
 * fills, so init must run first; DownLoadService.onCreate calls it before creating its center.
 * Each query asks the system afresh, and no network state is cached.
 */
package com.tencent.falco.base.downloader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static final int NETWORK_NONE = 0; // 没有网络
    public static final int NETWORK_WIFI = 1; // wifi网络
    public static final int NETWORK_2G = 2;   // 2G网络
    
    public static final String TAG = "NetworkUtil";
    public static boolean flag = false;
    public static Context appContext=null;
    
    /**
     * 获取网络类型
     * 
     * @return 0：没有网络  1：WIFI网络 2:2G网络   3：3G网络  4：其他网络
     */
    public static int getNetworkType(Context context){
        // Stays NETWORK_NONE for a mobile network whose subtype is not listed below, so an
        // unlisted subtype reports the same code as no network.
        int networkType = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null){
            return NETWORK_NONE;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if(networkInfo==null || !networkInfo.isConnected()){
            return NETWORK_NONE;
        }
        // Example: active Wi-Fi gives 1, mobile with subtype HSPA gives 3, and mobile LTE gives 4;
        // a connected type that is neither mobile nor Wi-Fi also gives 4.
        int networkTypeName =  networkInfo.getType();
        switch (networkTypeName) {
        case ConnectivityManager.TYPE_MOBILE:
            switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType= NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType= 3; // 3G网络
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType= 4; // 其他网络
                break;
            }
            break;
        case ConnectivityManager.TYPE_WIFI:
            networkType =  NETWORK_WIFI;
            break;
        default:
            networkType = 4; // 其他网络
            break;
        }
        return networkType;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so a Service or Activity
        // given here is not held by this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * 判断当前是否有已连接的网络
     */
    public static boolean hasConnectedNetwork(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == mConnectivity) {
            log("NetWorkState Unavailabel");
            return false;
        }
        // Scans every network, not only the active one, and returns true on the first entry in
        // state CONNECTED; a null array or no connected entry gives false.
        NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    log("NetWorkState Availabel");
                    return true;
                }
            }
        }
        return false;
    }

    public static void log(String msg) {
        LogUtil.info(TAG, msg);
    }

    public static boolean isNetworkAvailable() {
        return hasConnectedNetwork(appContext);
    }

    public static boolean isWifi() {
        return getNetworkType(appContext) == NETWORK_WIFI;
    }

    public static boolean is2G() {
        return getNetworkType(appContext) == NETWORK_2G;
    }

    public static boolean is3G() {
        return getNetworkType(appContext) == 3;
    }

    public static boolean isMobile(NetworkInfo info) {
        if (null == info) {
            return false;
        } else {
            return info.getType() == ConnectivityManager.TYPE_MOBILE || 50 == info.getType();
        }
    }

    public static boolean isOtherNetwork() {
        return getNetworkType(appContext) == 4;
    }

    /**
     * 判定当前是否有可用的网络
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses isAvailable rather than isConnected, so its answer can differ from
            // hasConnectedNetwork and getNetworkType, which look at connection state.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    /**
     * 获取当前可用的网络信息，优先返回默认网络
     */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == mConnectivity) {
            log("NetWorkState Unavailabel");
            return null;
        }
        // The active network is preferred when it reports available; only otherwise is the full
        // list scanned for the first CONNECTED entry, and null means neither step found one.
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()){
            log("default NetWorkState Availabel");
            return info;
        }
        NetworkInfo[] infos = mConnectivity.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    log("NetWorkState Availabel");
                    return infos[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns 1 (reconnect) when some network is connected and the active one is Wi-Fi, 3G or code
     * 4, and returns 0 otherwise, including for 2G and unlisted mobile subtypes. Example: a
     * connected LTE network gives code 4 from getNetworkType, so isOtherNetwork is true and the
     * result is 1.
     */
    public static int getReconnectPolicy() {
        if (NetworkUtil.isNetworkAvailable()) {
            // Each of these checks calls getNetworkType again, so the state is queried up to three
            // times and can change between the queries.
            if (NetworkUtil.isWifi()) {
                LogUtil.info(TAG, "connection via wifi, do reconnect");
                return 1;
            }else if (NetworkUtil.isOtherNetwork() || NetworkUtil.is3G()) {
                LogUtil.info(TAG, "avnetwork audio connection via 3g/4g, do reconnect ");
                return 1;
            }
        } else {
            LogUtil.info(TAG, "no need for none valid network!");
        }
        return 0;
    }
}
