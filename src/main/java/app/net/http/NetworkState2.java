package app.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The active network, read through SdkConfig's context. Without a context the network counts as
 * available and of unknown type.
 */
public class NetworkState2 {
    /**
     * Set when the network goes through a WAP gateway proxy.
     */
    public static volatile boolean isWap = false;

    private static NetworkInfo activeNetwork() {
        Context context = SdkConfig.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        if (SdkConfig.getContext() == null) {
            return true;
        }
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is4G() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean is3G() {
        NetworkInfo info = activeNetwork();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            default:
                return false;
        }
    }

    /**
     * Routes the client through the system's HTTP proxy when one is set.
     */
    public static void setProxy(DefaultHttpClient client) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host != null && host.length() > 0) {
            int proxyPort = port == null || port.isEmpty() ? 80 : Integer.parseInt(port);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, proxyPort));
        }
    }
}
