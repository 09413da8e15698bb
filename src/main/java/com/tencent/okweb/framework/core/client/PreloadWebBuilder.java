/*
 * Collects everything needed to ready a preloaded web client and applies it in a fixed order. It
 * works either on a given client (buildInto) or on one taken from the preload pool by config
 * (build). setProxy runs before initWithUrl because it sets the client's WebConfig, which
 * initWithUrl passes to any new WebUiController. init runs last, after the strategy and binding
 * creators are set, and webName doubles as the client's initial url.
 */
package com.tencent.okweb.framework.core.client;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;

public class PreloadWebBuilder {

    public static final String TAG = "PreloadWebBuilder";

    /**
     * 必须要，用于初始化client的url
     */
    public String webName;

    /**
     * 是否缓存WebView，默认true
     */
    public boolean cacheWebView = true;

    /**
     * 是否不销毁，默认true
     */
    public boolean noDestroy = true;

    /**
     * 有界面，对应的proxy
     */
    public IWebParentProxy parentProxy;

    /**
     * 加载策略的创建者
     */
    public StrategyCreator strategyCreator;

    /**
     * binding代理的创建者
     */
    public BindingProxyCreator bindingProxyCreator;

    /**
     * 预加载配置
     */
    public PreloadConfig config;

    /**
     * JS模块注册表
     */
    public IJSModuleRegistry jsModuleRegistry;

    public PreloadWebBuilder(String name, IWebParentProxy proxy) {
        this.webName = name;
        this.parentProxy = proxy;
    }

    public PreloadWebBuilder setStrategyCreator(StrategyCreator strategyCreator) {
        this.strategyCreator = strategyCreator;
        return this;
    }

    public PreloadWebBuilder setBindingProxyCreator(BindingProxyCreator bindingProxyCreator) {
        this.bindingProxyCreator = bindingProxyCreator;
        return this;
    }

    public PreloadWebBuilder setConfig(PreloadConfig config) {
        this.config = config;
        return this;
    }

    public PreloadWebBuilder setCacheWebView(boolean cacheWebView) {
        this.cacheWebView = cacheWebView;
        return this;
    }

    public PreloadWebBuilder setNoDestroy(boolean noDestroy) {
        this.noDestroy = noDestroy;
        return this;
    }

    public PreloadWebBuilder setJsModuleRegistry(IJSModuleRegistry jsModuleRegistry) {
        this.jsModuleRegistry = jsModuleRegistry;
        return this;
    }

    /**
     * Static shortcut for the constructor; the non-null annotations are not checked at run time.
     */
    public static PreloadWebBuilder create(@NonNull String name, @NonNull IWebParentProxy proxy) {
        return new PreloadWebBuilder(name, proxy);
    }

    /**
     * 初始化传入的client，为null时从预加载池中获取
     */
    public void buildInto(PreloadWebClient client){

        // A null client is taken from the preload pool by config; the pool makes a new one when it
        // holds none.
        if (client == null) {
            OkWebLog.info(TAG, "build(1 params): client is null, get it");
            // config may be null here; the pool is asked with whatever was set through setConfig.
            client = OkWebManager.getInstance().getPreloadPool().take(config);
        }

        // Reached when the pool returned nothing; the call then does nothing.
        if (client == null) {
            OkWebLog.info(TAG, "build(1 params): client is null, return");
            return;
        }

        client.setProxy(parentProxy);
        // updateConfig rejects a config whose webName differs from the client's, and the old
        // preload config stays.
        client.updateConfig(config);
        // A null registry is ignored, so the client keeps the one it was built with.
        client.setJsModuleRegistry(jsModuleRegistry);
        // cacheWebView becomes the client's refresh-on-load flag and noDestroy its cache-on-load
        // flag.
        client.setRefreshOnLoad(cacheWebView);
        client.setCacheOnLoad(noDestroy);
        // webName is used as the url, so initWithUrl sets url and loadedUrl to the page name.
        client.initWithUrl(webName);
        client.setBindingProxyCreator(bindingProxyCreator);
        client.setStrategyCreator(strategyCreator);
        client.init();
    }

    /**
     * 从预加载池中获取client并初始化
     * @return client
     */
    public PreloadWebClient build(){
        // Same sequence as buildInto.
        PreloadWebClient client = OkWebManager.getInstance().getPreloadPool().take(config);
        // Returns null when the pool yields no client, so callers must check.
        if (client == null) {
            OkWebLog.error(TAG, "build(0 params): client is null, return");
            return null;
        }
        
        client.setProxy(parentProxy);
        client.updateConfig(config);
        client.setJsModuleRegistry(jsModuleRegistry);
        client.setRefreshOnLoad(cacheWebView);
        client.setCacheOnLoad(noDestroy);
        client.initWithUrl(webName);
        client.setBindingProxyCreator(bindingProxyCreator);
        client.setStrategyCreator(strategyCreator);
        client.init();

        return client;
    }

}
