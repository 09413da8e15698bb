/*
 * Drives a single web page by building its binding and load strategy at init time and sending URL
 * loads through that strategy. The constructor settles the parent proxy and the config. init gets
 * the binding from the adapter, gives it a proxy, then takes a strategy from the creator or falls
 * back to NormalStrategy and binds it once the strategy reports ready. Each load first checks page
 * safety, a non-empty URL and network access. destroy releases the UI controller and the strategy
 * before the base class teardown.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;
import com.tencent.okweb.webview.strategy.NormalStrategy;

import java.util.List;

/**
 * 普通的WebClient
 */
public class WebClient extends BaseWebClient {

    /**
     * Null until initBinding runs; after that it holds the creator's result or the NormalStrategy
     * fallback until destroy clears it.
     */
    public BaseStrategy strategy;

    public PreloadConfig preloadConfig;
    public StrategyCreator strategyCreator;
    public BindingProxyCreator bindingProxyCreator;

    /**
     * 传给strategy.setup，默认为true
     */
    public boolean refreshOnLoad = true;
    /**
     * 传给strategy.setVisible，默认为true
     */
    public boolean cacheOnLoad = true;

    public WebClient() {
    }

    /**
     * The caller's proxy is wrapped in WebParentProxy; its web config is used when present,
     * otherwise the default config is.
     */
    public WebClient(IWebParentProxy parentProxy, IJSModuleRegistry jsModuleRegistry) {
        preloadConfig = PreloadConfig.create();
        this.parentProxy = new WebParentProxy(parentProxy);
        config = this.parentProxy.getWebConfig();
        if (config == null) {
            config = WebConfig.createDefault(); // 设置默认的config
        }
        this.jsModuleRegistry = jsModuleRegistry;
    }

    private void loadWithInterceptors(List<Interceptor> interceptors) {
        // Each failed check ends the load; the unsafe-page and no-network cases also put the
        // refresh prompt into the title, while an empty URL returns silently.
        if (!config.isSafePage()) {
            if (null != uiController) {
                uiController.onReceivedTitle("网络异常，请点击刷新");
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getContext())) {
            if (null != uiController) {
                uiController.onReceivedTitle("网络异常，请点击刷新");
            }
            return;
        }
        // The UI is told loading has begun just before the strategy receives the URL and
        // interceptors.
        if (null != uiController) {
            uiController.onPageLoadingBegin();
        }
        if (strategy != null) {
            strategy.load(url, interceptors);
        }
    }

    @Override
    public void loadUrlWithReload(String url, boolean needReload, List<Interceptor> interceptors) {
        this.loadUrlWithInterceptors(url, interceptors);
    }

    @Override
    public void loadUrlWithInterceptors(String url, List<Interceptor> interceptors) {
        // The URL is stored first because loadWithInterceptors reads the field, not a parameter.
        setUrl(url);
        loadWithInterceptors(interceptors);
    }

    @Override
    public void loadUrl(String url) {
        this.loadUrlWithInterceptors(url, null);
    }

    @Override
    public void destroy() {
        // The UI controller and strategy are released and set to null before super.destroy, so the
        // strategy is unbound from the adapter this client holds at that moment.
        if (null != uiController) {
            uiController.destroy();
            uiController = null;
        }
        if (strategy != null) {
            strategy.unbindAdapter(adapter);
            strategy = null;
        }
        super.destroy();
    }

    @Override
    public final void init() {
        /**
         * 如果adapter 为空，则进行adapter初始化
         */
        if (adapter == null) {
            initWithUrl(url);
        }
        // getBinding is called on adapter directly, so adapter must be non-null by this point; the
        // binding is looked up with the current url.
        binding = adapter.getBinding(url);
        // With no bindingProxyCreator set, the binding receives a null proxy.
        binding.setProxy(createBindingProxy());
        this.initBinding();
    }

    private IBindingProxy createBindingProxy() {
        if (null != bindingProxyCreator) {
            return this.bindingProxyCreator.createProxy(adapter);
        }
        return null;
    }

    private void initBinding() {
        if (strategy == null && strategyCreator != null) {
            // 如果策略没有，并且策略生成器存在，就新建一个
            OkWebLog.info("BaseWebClient", "initBindingInner: mStrategy is null, just create it");
            // An existing strategy is kept, so a strategy assigned before init is not replaced by
            // the creator.
            strategy = strategyCreator.create(adapter);
        }
        if (strategy == null) {
            // 如果还是为空的话，就设置成为普通的Strategy
            OkWebLog.error("BaseWebClient", "initBindingInner: get mStrategy fail, just use normal strategy");
            // 采用普通的策略
            strategy = new NormalStrategy(null, url);
        }
        // setup and setVisible run for every strategy, whether or not it is ready yet.
        strategy.setup(refreshOnLoad, adapter);
        strategy.setVisible(cacheOnLoad);
        // 未加载完，只设置js模块
        if (!strategy.isReady()) {
            /**
             * 假如webAdapter不为空，则将js注册到adapterd中，后续js的方法调用可以运用利用该adpater
             */
            if (null != adapter) {
                adapter.setJsModuleProvider(getJsModuleProvider());
            }
            return;
        }
        // 已加载完，绑定策略
        bindStrategy(config.isFullScreen());
        // In the ready case the strategy is bound to the binding before the JS module provider is
        // set; the not-ready branch above only sets the provider.
        if (null != adapter) {
            adapter.setJsModuleProvider(getJsModuleProvider());
        }
    }

    /**
     * 设置策略生成器
     *
     * @param strategyCreator
     */
    public final void setStrategyCreator(StrategyCreator strategyCreator) {
        this.strategyCreator = strategyCreator;
    }

    /**
     * 显示策略
     *
     * @param fullScreen 是否全屏
     */
    public final void bindStrategy(boolean fullScreen) {
        // Before init has produced a binding this call does nothing.
        if (binding == null) {
            return;
        }
        binding.setLoadStrategy(strategy, fullScreen);
    }

    /**
     * 设置refreshOnLoad，默认为true
     *
     * @param refreshOnLoad
     */
    public final void setRefreshOnLoad(boolean refreshOnLoad) {
        this.refreshOnLoad = refreshOnLoad;
    }

    /**
     * 设置cacheOnLoad值
     *
     * @param cacheOnLoad
     */
    public final void setCacheOnLoad(boolean cacheOnLoad) {
        this.cacheOnLoad = cacheOnLoad;
    }

    public final void setBindingProxyCreator(BindingProxyCreator bindingProxyCreator) {
        this.bindingProxyCreator = bindingProxyCreator;
    }

}
