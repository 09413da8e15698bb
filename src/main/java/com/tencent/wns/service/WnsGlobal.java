package com.tencent.wns.service;

import android.os.SystemClock;

import com.tencent.wns.data.Client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务进程的运行状态：绑定的客户端（应用）、启动时间、前后台状态与其监听者
 */
public final class WnsGlobal {
    public enum RuntimeState {
        Foreground, Background, PowerSaving
    }

    public interface RuntimeStateListener {
        void onRuntimeStateChanged(RuntimeState from, RuntimeState to);
    }

    private static final WnsGlobal INSTANCE = new WnsGlobal();
    private static final List<RuntimeStateListener> LISTENERS = new CopyOnWriteArrayList<RuntimeStateListener>();
    private static final long START_TIME = SystemClock.elapsedRealtime();
    private static volatile Client client = new Client();
    private static volatile RuntimeState runtimeState = RuntimeState.Background;
    private static volatile List<String> domain;

    private WnsGlobal() {
    }

    public static WnsGlobal getInstance() {
        return INSTANCE;
    }

    public int getAppId() {
        return client.getClientId();
    }

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client c) {
        if (c != null) {
            client = c;
        }
    }

    /** 服务启动后经过的毫秒数 */
    public static long getUptime() {
        return SystemClock.elapsedRealtime() - START_TIME;
    }

    public static RuntimeState getRuntimeState() {
        return runtimeState;
    }

    public static boolean isForeground() {
        return runtimeState == RuntimeState.Foreground;
    }

    public static boolean isAppForeground() {
        return isForeground();
    }

    public static void setRuntimeState(RuntimeState state) {
        RuntimeState old = runtimeState;
        runtimeState = state;
        if (old != state) {
            for (RuntimeStateListener l : LISTENERS) {
                l.onRuntimeStateChanged(old, state);
            }
        }
    }

    public static void setForeground(boolean foreground) {
        setRuntimeState(foreground ? RuntimeState.Foreground : RuntimeState.Background);
    }

    public static void addRuntimeStateListener(RuntimeStateListener listener) {
        LISTENERS.add(listener);
    }

    /** 认证时客户端给的域名列表 */
    public static List<String> getDomain() {
        return domain;
    }

    public static void setDomain(List<String> d) {
        domain = d;
    }
}
