/*
 * Singleton that holds what the host app supplies to the log SDK: identity values, optional
 * provider objects and state listeners. The package name and version getters fill themselves
 * lazily from SystemInfo using AppContext, so AppContext.init should come first. When nothing is
 * found they fall back to fixed placeholders. The interface methods delegate to the provider the
 * host has set, or return a neutral default when none is set, so callers can use INSTANCE without
 * null checks. Host state changes are passed on to every registered child listener.
 */
package com.tencent.mtt.log.internal;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.SystemInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// 宿主信息管理类
public enum HostInfoManager implements LogInterfaces.IExternalInfoPrinter, LogInterfaces.IHostStateListener,
        LogInterfaces.IToaster, LogInterfaces.LogSDKNetworkMonitor {

    INSTANCE;

    // guid提供者
    public volatile LogInterfaces.GuidProvider guidProvider;
    // 扩展信息打印器
    public volatile LogInterfaces.IExternalInfoPrinter infoPrinter;
    // Host提供的监听器
    public final List childListeners = new CopyOnWriteArrayList();
    // Host提供的信息
    public final Map properties = new LinkedHashMap();
    // Host提供的远程配置提供者
    public volatile LogInterfaces.IRemoteConfigProvider remoteConfigProvider;
    // 消息提示器
    public volatile LogInterfaces.IToaster toaster = new DefaultToaster();
    // 网络监控器
    public volatile LogInterfaces.LogSDKNetworkMonitor networkMonitor;
    // 包名
    public volatile String packageName;
    // 版本号
    public volatile String version;
    // guid
    public volatile String guid;
    // 用户id
    public volatile String userId;

    HostInfoManager() {
    }

    public String getPackageName() {
        // Resolved lazily; an empty lookup leaves the field empty, so the next call asks
        // SystemInfo again.
        if (TextUtils.isEmpty(packageName)) {
            packageName = SystemInfo.getPackageName(AppContext.getContext());
        }
        // The placeholder is returned but never stored in the field.
        return !TextUtils.isEmpty(packageName) ? packageName : "package.name.unknown";
    }

    public Map getProperties(boolean forceUpdate) {
        if (!forceUpdate) {
            synchronized (properties) {
                properties.putAll(this.printProperties());
            }
        }
        return properties;
    }

    @Override
    public int getPingNetworkRetCode() {
        // -1 signals that no host monitor is set.
        if (networkMonitor == null) {
            return -1;
        }
        return networkMonitor.getPingNetworkRetCode();
    }

    public void setGuidProvider(LogInterfaces.GuidProvider guidProvider) {
        this.guidProvider = guidProvider;
    }

    public void setExternalInfoPrinter(LogInterfaces.IExternalInfoPrinter infoPrinter) {
        this.infoPrinter = infoPrinter;
    }

    public void setRemoteConfigProvider(LogInterfaces.IRemoteConfigProvider configProvider) {
        this.remoteConfigProvider = configProvider;
    }

    public void setToaster(LogInterfaces.IToaster toaster) {
        this.toaster = toaster;
    }

    public void setNetworkMonitor(LogInterfaces.LogSDKNetworkMonitor networkMonitor) {
        this.networkMonitor = networkMonitor;
    }

    public void setPackageName(String pkgName) {
        // Only null triggers a SystemInfo lookup; an empty string is stored and later resolved by
        // getPackageName.
        this.packageName = pkgName != null ? pkgName : SystemInfo.getPackageName(AppContext.getContext());
    }

    @Override
    public void addChildListener(LogInterfaces.IHostStateListener childListener) {
        if (childListener == null) {
            return;
        }
        // Duplicates, by equals, are skipped so a listener is notified once per state change.
        if (!this.childListeners.contains(childListener)) {
            this.childListeners.add(childListener);
        }
    }

    public String getGuid() {
        // The placeholder guid is returned but not stored, so setGuid can still supply the real
        // one later.
        if (TextUtils.isEmpty(guid)) {
            Logger.info("LOGSDK_HostMock", "mGuid is null, return default guid");
            return "GUIDUNKOWNUNKOWNGUID";
        } else {
            return guid;
        }
    }

    public void setGuid(String guid) {
        // Empty values are ignored, so once a guid is set it cannot be cleared through this
        // method.
        if (TextUtils.isEmpty(guid)) {
            Logger.error("LOGSDK_HostMock", "setGuid, guid is empty, ignore");
            return;
        }
        Logger.info("LOGSDK_HostMock", "setGuid, old: " + this.guid + ", new: " + guid);
        this.guid = guid;
    }

    public String getGuidWithUserId() {
        String resultGuid = getGuid();
        if (!TextUtils.isEmpty(userId)) {
            // Example: guid "abc" and userId "u7" give "abc]u7["; with no userId the plain guid is
            // returned.
            resultGuid = resultGuid + "]" + this.userId + "[";
        }
        return resultGuid;
    }

    public void setUserId(String userId) {
        // Same rule as setGuid: an empty userId is logged and dropped, leaving the old one.
        if (TextUtils.isEmpty(userId)) {
            Logger.error("LOGSDK_HostMock", "setUserId, userId is empty, ignore");
            return;
        }
        Logger.info("LOGSDK_HostMock", "setUserId, old: " + this.userId + ", new: " + userId);
        this.userId = userId;
    }

    public String getVersion() {
        // Lazy like getPackageName; "1.0.0" is returned when SystemInfo finds no version name.
        if (TextUtils.isEmpty(version)) {
            version = SystemInfo.getVersionName(AppContext.getContext());
        }
        return !TextUtils.isEmpty(version) ? version : "1.0.0";
    }

    public void setVersion(String version) {
        // Null falls back to SystemInfo, which needs AppContext to be initialised first.
        this.version = version != null ? version : SystemInfo.getVersionName(AppContext.getContext());
    }

    public LogInterfaces.IRemoteConfigProvider getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 以下是IHostStateListener接口实现方法
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onHostStateChange(int state) {
        // The copy-on-write iterator walks a snapshot, so a listener removing itself during the
        // callback does not disturb the loop.
        Iterator iterator = childListeners.iterator();
        while (iterator.hasNext()) {
            ((LogInterfaces.IHostStateListener) iterator.next()).onHostStateChange(state);
        }
    }

    @Override
    public void removeChildListener(LogInterfaces.IHostStateListener childListener) {
        if (childListener == null) {
            return;
        }
        this.childListeners.remove(childListener);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 以上是IHostStateListener接口实现方法
    ///////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 以下是IExternalInfoPrinter接口实现方法
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public Map printProperties() {
        // Without a printer a fresh empty HashMap is returned, so callers such as getProperties
        // can merge it without a null check.
        if (infoPrinter != null) {
            return infoPrinter.printProperties();
        }
        return new HashMap();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 以上是IExternalInfoPrinter接口实现方法
    ///////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 以下是IToaster接口实现方法
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showToast(Context context, String text, int toastLength) {
        // setToaster(null) therefore silences toasts rather than causing a crash.
        if (toaster != null) {
            toaster.showToast(context, text, toastLength);
        }
    }
}
