/*
 * A web client meant to be prepared before it is shown. preloadUrl creates the adapter, a load
 * strategy, the binding and JS modules while the page is hidden, and later loadUrl calls go
 * through that strategy. The strategy must exist before loading, since the load path returns early
 * without it. destroy and createBindingProxy tear down the UI, and the strategy's answer decides
 * whether the adapter and other resources are released. updateConfig accepts only configs naming
 * the same page.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;

import java.util.List;

public class PreloadWebClient extends WebClient{

    /**
     * 页面名字，取自预加载配置
     */
    public String webName;

    /**
     * A null config still gets a default PreloadConfig but leaves webName null, so updateConfig
     * later adopts the first name it sees.
     */
    public PreloadWebClient(IJSModuleRegistry moduleRegistry, final PreloadConfig config) {
        super();
        this.jsModuleRegistry = moduleRegistry;
        PreloadConfig conf = config == null ? PreloadConfig.create() : config;
        preloadConfig = conf;
        if (config != null) {
            webName = config.webName;
        }
    }

    public void setProxy(IWebParentProxy parentProxy) {
        // Wraps the given proxy. Its WebConfig, or the default when it has none, replaces the
        // client's config.
        this.parentProxy = new WebParentProxy(parentProxy);
        config = this.parentProxy.getWebConfig();
        if (config == null) {
            config = WebConfig.createDefault();
        }

        // 已有uiController时用新配置重建
        if (null != uiController) {
            uiController = new WebUiController(config, url);
        }
    }

    
    @Override
    public void loadUrl(String url) {
        loadUrlWithInterceptors(url, null);
    }

    @Override
    public void loadUrlWithInterceptors(final String url, final List<Interceptor> interceptors) {
        loadUrlWithReload(url, false, interceptors);
    }

    @Override
    public void loadUrlWithReload(final String url, boolean reload, final List<Interceptor> interceptors) {
        // Without a strategy, or with an empty url, the call does nothing.
        if (strategy == null || TextUtils.isEmpty(url)) {
            return;
        }

        // 更新url
        setUrl(url);

        // A reload still goes through loadWithInterceptors, which loads only when the strategy
        // reports cached.
        if (reload) {
            strategy.setUserVisible(false);
            loadWithInterceptors(interceptors);
            return;
        }

        // Not cached is taken to mean the page is already loaded, so nothing is requested again.
        if (! strategy.isCached()) {
            OkWebLog.info(TAG, "loadUrl(name):" + webName + ", this url has load");
            return;
        }

        strategy.setUserVisible(false);
        loadWithInterceptors(interceptors);
    }

    private void loadWithInterceptors(List<Interceptor> interceptors) {
        // Checks run in order: strategy cached, safe page, network. Any failure stops before
        // onPageLoadingBegin, and the last two show an error title.
        if (strategy == null || ! strategy.isCached()) {
            OkWebLog.info(TAG, "go(name):" + webName + ", begin load page, not need reload");
            return;
        }

        if (! config.isSafePage()) {
            OkWebLog.info(TAG, "go(name):" + webName + ", begin load page, not safe page");
            if (uiController != null) {
                uiController.onReceivedTitle("网络异常, 请点击刷新");
            }
            return;
        }

        if (! OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getContext())) {
            if (uiController != null) {
                uiController.onReceivedTitle("网络异常，请点击刷新");
            }
            return;
        }

        if (uiController != null) {
            uiController.onPageLoadingBegin();
        }

        if (strategy != null) {
            // Loads this.url, which loadUrlWithReload updated through setUrl before calling here.
            strategy.load(url, interceptors);
        }
    }

    @Override
    public void destroy() {
        if (uiController != null) {
            uiController.destroy();
            uiController = null;
        }

        // 没有strategy或strategy允许时才释放资源
        boolean doBupassDestory = strategy != null ? strategy.bindAdapter(adapter) : true;

        // When bindAdapter returns false, the UI controller is gone but the proxy, JS modules,
        // binding and callbacks are kept.
        if (doBupassDestory) {
            if (parentProxy != null) {
                parentProxy.release();
                parentProxy = null;
            }
            releaseJsModuleRegistry();
            contentView = null;
            rootView = null;
            binding = null;
            releaseJsModuleProvider();
            if (callbacks != null) {
                callbacks.clear();
            }
            callbacks = null;
        }

    }

    /**
     * 销毁ui并解绑adapter，strategy满足条件时释放adapter
     */
    public void createBindingProxy() {

        // Unlike destroy, the controller is destroyed but not nulled, and nothing else is
        // released.
        if (uiController != null) {
            uiController.destroy();
        }

        if (strategy != null) {
            strategy.unbindAdapter(adapter);
        }

        if (strategy != null) {
            // The adapter reference is dropped only while the strategy reports visible; a hidden
            // preload keeps it.
            if (strategy.isVisible()) {
                adapter = null;
            }
        }

    }

    public void updateConfig(final PreloadConfig config) {
        if (config == null) {
            OkWebLog.error(TAG, "updateConfig(name):" + webName + "config is null, return");
            return;
        }

        // Example: with webName null and config.webName "home", the client adopts "home". With
        // webName "home" and "mine", the config is rejected and the old one stays.
        if (webName == null) {
            this.webName = config.webName;
        }

        if (webName != null && ! webName.equals(config.webName)) {
            OkWebLog.error(TAG, "updateConfig(name):" + webName + "web name is not same, return");
            return;
        }

        // An accepted config is also forwarded to an existing strategy.
        preloadConfig = config;
        if (strategy != null) {
            strategy.updateConfig(config);
        }
    }

    public void setJsModuleRegistry(IJSModuleRegistry registry) {
        if (registry == null) {
            return;
        }

        jsModuleRegistry = registry;
    }

    public void preloadUrl(String url, @NonNull StrategyCreator strategyCreator) {
        // A null preloadConfig does not block; only an explicit needPreloadUrl of false does, and
        // PreloadConfig defaults it to false.
        if (preloadConfig != null && ! preloadConfig.needPreloadUrl) {
            OkWebLog.error(TAG, "preloadUrl(name):" + webName + ", fail, isNeedPreloadUrl is false");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            OkWebLog.error(TAG, "preloadUrl(name):" + webName + ", fail, url is null");
            return;
        }

        this.url = url;
        loadedUrl = url;

        // Reuses an existing adapter, else picks one the same way initWithUrl does.
        if (adapter == null) {
            IFactory factory = OkWebManager.getInstance().getFactory();
            if (factory == null) {
                adapter = DefaultWebAdapterFactory.createDefault(this.url);
            } else {
                adapter = factory.create(this.url);
            }
        }

        // The strategy is created fresh on each call, set up with refreshOnLoad, then kept
        // invisible while preloading.
        strategy = strategyCreator.create(adapter);
        strategy.setup(refreshOnLoad, adapter);
        strategy.setVisible(false);
        adapter.setCallbacks(callbacks);

        // The binding is taken from the adapter for this url, replacing any earlier one.
        binding = adapter.getBinding(this.url);
        bindStrategy(true);

        // The provider is created, and its registration posted, even when the network check below
        // then aborts; only registerJsModules is skipped.
        IJsModuleProvider jsModuleProvider = createJsModuleProvider();

        // 无网络时不加载
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getContext())) {
            OkWebLog.error(TAG, "preloadUrl(name):" + webName + ", fail, network disconnect");
            return;
        }

        strategy.registerJsModules(url, jsModuleProvider);
    }
}
