package com.tencent.mtt.log.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives CONNECTIVITY_CHANGE once for the SDK and hands each broadcast to its listeners. The
 * receiver is registered with the SDK's context when the first listener is added.
 */
public final class LogCleaner extends BroadcastReceiver {

    public static final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile LogCleaner receiver;

    public static synchronized void addListener(ConnectivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Context context = AppContext.getContext();
        if (receiver == null && context != null) {
            receiver = new LogCleaner();
            try {
                context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Throwable e) {
                Logger.logThrowable("LOGSDK_ConnectivityReceiver", "register", e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChange(intent);
        }
    }
}
