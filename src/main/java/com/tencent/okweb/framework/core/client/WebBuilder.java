/*
 * Collects the settings for a normal web client and assembles it in build. The setters only store
 * values and return the builder for chaining. Nothing reaches the client until build, which
 * applies the values in the order that WebClient.init needs them.
 */
package com.tencent.okweb.framework.core.client;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;

/**
 * okweb builder
 */
public class WebBuilder {

    public String url;
    public IWebParentProxy parentProxy;

    public IJSModuleRegistry jsModuleRegistry;

    /**
     * Both flags start true; build hands them to the client's refresh-on-load and cache-on-load
     * settings.
     */
    public boolean refreshEnabled = true;
    public boolean cacheEnabled = true;

    public BindingProxyCreator bindingProxyCreator;

    public StrategyCreator strategyCreator;

    public WebBuilder(String url, IWebParentProxy parentProxy) {
        this.url = url;
        this.parentProxy = parentProxy;
    }

    public static WebBuilder create(@NonNull String url, @NonNull IWebParentProxy parentProxy) {
        return new WebBuilder(url, parentProxy);
    }

    /**
     * @param refreshEnabled 默认为true
     */
    public WebBuilder setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public WebBuilder setJsModuleRegistry(IJSModuleRegistry jsModuleRegistry) {
        this.jsModuleRegistry = jsModuleRegistry;
        return this;
    }

    public WebBuilder setStrategyCreator(StrategyCreator strategyCreator) {
        this.strategyCreator = strategyCreator;
        return this;
    }

    public WebBuilder setBindingProxyCreator(BindingProxyCreator bindingProxyCreator) {
        this.bindingProxyCreator = bindingProxyCreator;
        return this;
    }

    /**
     * @param cacheEnabled 默认为true
     */
    public WebBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public BaseWebClient build() {
        // jsModuleRegistry is passed as is and stays null unless setJsModuleRegistry was called.
        WebClient webClient = new WebClient(parentProxy, jsModuleRegistry);
        webClient.initWithUrl(url);
        // The flags and both creators are set before init on the last line, because init reads
        // them: the binding proxy creator when it makes the binding proxy, and the strategy
        // creator and both flags when it sets up the strategy.
        webClient.setRefreshOnLoad(refreshEnabled);
        webClient.setCacheOnLoad(cacheEnabled);
        webClient.setBindingProxyCreator(bindingProxyCreator);
        webClient.setStrategyCreator(strategyCreator);
        webClient.init();
        return webClient;
    }

}
