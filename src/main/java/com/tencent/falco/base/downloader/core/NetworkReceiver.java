/*
 * Turns connectivity broadcasts into an INetworkListener state, and notifies the listener only
 * when the active network type differs from the last one seen. lastNetworkType is static, so that
 * comparison is shared by every receiver instance.
 */
package com.tencent.falco.base.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.falco.base.downloader.utils.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {
    public static final String TAG = "txDownLoader";
    /**
     * The start value 0xFFFF differs from -1, TYPE_MOBILE and TYPE_WIFI, so the first broadcast
     * with any of them notifies.
     */
    public static int lastNetworkType = 0xFFFF;
    public INetworkListener listener;

    public void setListener(INetworkListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // -1 stands for no active network.
            int currentNetworkType = networkInfo == null ? -1 : networkInfo.getType();
            LogUtil.verbose(TAG, "cur type: " + currentNetworkType + " last type: " + lastNetworkType + " cur hash code" + hashCode());
            if (lastNetworkType == currentNetworkType) {
                LogUtil.verbose(TAG, "same type, ignore!");
            } else {
                // The UNAVAILABLE default covers -1 and any unlisted type; for example,
                // TYPE_ETHERNET reports STATE_UNAVAILABLE.
                int netState = INetworkListener.STATE_UNAVAILABLE;
                switch (currentNetworkType) {
                    case -1:
                        LogUtil.verbose(TAG, "network not avaiable!");
                        break;
                    case ConnectivityManager.TYPE_MOBILE: {
                        netState = INetworkListener.STATE_MOBILE;
                        LogUtil.verbose(TAG, "3G/4G avaiable!");
                        break;
                    }
                    case ConnectivityManager.TYPE_WIFI: {
                        netState = INetworkListener.STATE_WIFI;
                        LogUtil.verbose(TAG, "wifi avaiable!");
                        break;
                    }
                }
                if (listener != null) {
                    listener.onNetworkStateChanged(netState);
                }
            }
            // Updated even when no listener is set, so a change seen without a listener is not
            // delivered later.
            lastNetworkType = currentNetworkType;
        }
    }
}
