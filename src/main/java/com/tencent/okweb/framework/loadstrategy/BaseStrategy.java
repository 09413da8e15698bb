/*
 * Base for load strategies: it holds the preload config, web adapter, enabled flag and name, and
 * gives neutral defaults (no web view, not ready, not cached, no JS modules registered, visibility
 * ignored) that subclasses override. Loading, visibility and adapter binding from IStrategy are
 * left to subclasses. updateConfig merges a new config only when both configs refer to the same
 * web name, and copies just the caching and preloading flags.
 */
package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;

/**
 * load策略基类
 */
public abstract class BaseStrategy implements IStrategy {
    public static final String TAG = "WebStrategy";

    public PreloadConfig config;
    public BaseWebAdapter webAdapter;

    public boolean enabled = true;

    public String name;

    /**
     * 更新配置
     */
    public void updateConfig(PreloadConfig config) {
        if (config == null) {
            return;
        }

        // A config with no name adopts the incoming one, so the name check below then passes.
        if (this.config.webName == null) {
            this.config.webName = config.webName;
        }

        // 名称不相同时，记录错误并放弃更新
        if (this.config.webName != null && !this.config.webName.equals(config.webName)) {
            OkWebLog.error(TAG, "update(name): error, not same name, old name is " + this.config.webName);
            return;
        }

        this.config.needCacheWebView = config.needCacheWebView;
        this.config.needPreloadUrl = config.needPreloadUrl;
    }


    /**
     * 获取策略配置
     */
    public PreloadConfig getConfig() {
        return config;
    }

    /**
     * 获取策略名
     */
    public String getName() {
        return name;
    }

    /**
     * 初始化
     */
    public void setup(boolean enabled, BaseWebAdapter webAdapter) {
        // Only stores the values; nothing here checks enabled or webAdapter before use.
        this.enabled = enabled;
        this.webAdapter = webAdapter;
    }

    /**
     * 注入js模块
     */
    public void registerJsModules(String url, IJsModuleProvider provider) {
    }

    /**
     * 是否用户可见
     */
    public void setUserVisible(boolean visible) {

    }

    /**
     * 获取WebView
     */
    public BaseWebView getWebView() {
        // Defaults for a strategy that keeps no web view: null view, never ready, never cached.
        return null;
    }

    /**
     * 是否加载完成
     */
    public boolean isReady() {
        return false;
    }

    /**
     * 是否使用缓存webview
     */
    public boolean isCached() {
        return false;
    }

}
