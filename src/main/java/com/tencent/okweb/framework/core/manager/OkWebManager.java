/*
 * Process-wide entry point that wires the web layer together once a configuration arrives. The
 * static instance registers the default web view manager at class load. init, accepted once,
 * stores the configuration, merges in and initializes every instance manager, and creates the
 * preload pool, offline package manager and cookie manager. Until init runs, the configuration and
 * those helpers are null, so the getters that read the configuration fail and preload does
 * nothing.
 */
package com.tencent.okweb.framework.core.manager;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.okweb.cookie.OkWebCookie;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.client.PreloadWebBuilder;
import com.tencent.okweb.framework.core.client.PreloadWebClientPool;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.offline.OfflinePackageManager;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.manager.WebViewManager;

import java.util.HashMap;

/**
 * OkWebManager 单例
 */
public class OkWebManager {

    public static final String WEB_VIEW_KEY = "WebView";
    public static final String TAG = "OkWebManager";
    /**
     * Created in the static block and returned by getInstance; the public constructor can still
     * create other instances.
     */
    public static OkWebManager instance;

    public OkWebConfiguration configuration;
    public PreloadWebClientPool preloadPool;
    public OfflinePackageManager offlineManager;
    public OkWebCookie cookieManager;
    /**
     * Set at the start of init and never reset, not even by destroyAll, so init takes effect once
     * per instance.
     */
    public boolean initialized = false;

    public HashMap<String, IWebInstanceManager> instanceManagers;

    static {
        instance = new OkWebManager();
    }

    public OkWebManager() {
        instanceManagers = new HashMap<>();
        // The default web view manager sits under WEB_VIEW_KEY; a configuration manager with that
        // key replaces it during init.
        instanceManagers.put(WEB_VIEW_KEY, new WebViewManager());
    }

    public static OkWebManager getInstance() {
        return instance;
    }

    public void init(@NonNull OkWebConfiguration configuration) {
        OkWebLog.info(TAG, "OkWebManager: call init, isInit is " + initialized);
        // A second call returns here and its configuration is ignored, even if it differs from the
        // first.
        if (initialized) {
            return;
        } // 避免多次执行
        OkWebLog.info(TAG, "OkWebManager init, run");
        initialized = true;
        this.configuration = configuration;
        // 异步线程初始化
        OkWebThread.init();
        for (HashMap.Entry<String, IWebInstanceManager> entry : this.configuration.instanceManagers.entrySet()) {
            this.instanceManagers.put(entry.getKey(), entry.getValue());
        }
        // Managers are initialized only after the merge, so each one, default or supplied, gets
        // init called once with this configuration.
        for (IWebInstanceManager manager : this.instanceManagers.values()) {
            manager.init(configuration);
        }
        // The preload pool exists only from here on; preload checks for it and skips the call
        // before init.
        preloadPool = new PreloadWebClientPool();
        offlineManager = new OfflinePackageManager(this.configuration.getOffline());
        offlineManager.init();
        cookieManager = new OkWebCookie(this.configuration.getCookie());
        OkWebLog.info(TAG, "OkWebManager init, run end");
    }

    public Application getApplication() {
        return configuration.getApplication();
    }

    public Context getContext() {
        // Returns the application context rather than the application object itself.
        return configuration.getApplication().getApplicationContext();
    }

    public IJsModuleProviderCreator getJsModuleProviderCreator() {
        return configuration.getJsModuleProviderCreator();
    }

    public OfflinePackageManager getOfflineManager() {
        return offlineManager;
    }

    public OkWebCookie getCookieManager() {
        return cookieManager;
    }

    public PreloadWebClientPool getPreloadPool() {
        return preloadPool;
    }

    public int getChannelId() {
        return configuration.channelId;
    }

    public String getChannel() {
        return configuration.channel;
    }

    public IFactory getFactory() {
        return configuration.getFactory();
    }

    public static WebBuilder createWebBuilder(@NonNull String url, @NonNull IWebParentProxy parentProxy) {
        return WebBuilder.create(url, parentProxy);
    }

    public static PreloadWebBuilder createPreloadBuilder(String name, IWebParentProxy parentProxy) {
        return PreloadWebBuilder.create(name, parentProxy);
    }

    public void preload(StrategyCreator strategyCreator, PreloadConfig config, String url) {
        if (null != preloadPool) {
            preloadPool.preload(strategyCreator, config, url);
        }
    }

    /**
     * 获取对应的管理器
     *
     * @param name manager对应的标识
     * @return
     */
    public IWebInstanceManager getInstanceManager(String name) {
        // A null name returns null without a map lookup.
        if (null == name) {
            return null;
        }
        return instanceManagers.get(name);
    }

    public void destroyAll() {
        // Managers are destroyed first, then every pooled preloaded client; the managers stay in
        // the map and the configuration is kept.
        for (IWebInstanceManager manager : instanceManagers.values()) {
            manager.destroy();
        }
        if (preloadPool != null) {
            preloadPool.clear();
        }
    }

}
