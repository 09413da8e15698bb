package com.tencent.base.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.tencent.base.Global;

import java.net.InetAddress;

/**
 * 本机DNS服务器
 */
public final class DnsDash {
    private DnsDash() {
    }

    public static String getLocalDns() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cm.getActiveNetwork();
            LinkProperties lp = n == null ? null : cm.getLinkProperties(n);
            StringBuilder sb = new StringBuilder();
            if (lp != null) {
                for (InetAddress a : lp.getDnsServers()) {
                    sb.append(sb.length() == 0 ? "" : ",").append(a.getHostAddress());
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
