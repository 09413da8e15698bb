package com.tencent.falco.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.utils.NetworkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态组件：监听系统网络变化，状态（断开/wifi）变了才通知
 */
public class NetworkStateComponent extends BroadcastReceiver implements NetworkStateInterface {
    public final List<OnNetworkListener> listeners = new CopyOnWriteArrayList<>();
    public Context context;
    public boolean lastClosed;
    public boolean lastWifi;

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
        lastClosed = !NetworkUtil.isNetworkAvailable(this.context);
        lastWifi = NetworkUtil.isWifi(this.context);
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean closed = !isNetworkAvailable();
        boolean wifi = isWifi();
        if (closed == lastClosed && wifi == lastWifi) {
            return;
        }
        lastClosed = closed;
        lastWifi = wifi;
        for (OnNetworkListener listener : listeners) {
            listener.onNetworkChange(closed, wifi);
        }
    }

    @Override
    public void addListener(OnNetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnNetworkListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    @Override
    public boolean isWifi() {
        return NetworkUtil.isWifi(context);
    }

    @Override
    public void onDestroy() {
        listeners.clear();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }
}
