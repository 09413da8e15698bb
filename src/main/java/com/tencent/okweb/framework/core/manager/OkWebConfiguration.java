/*
 * Holds the shared setup for the web layer: application, cookie, web view creator, base URL, CGI
 * loader, offline package, factory, JS module provider creator, channel and extra instance
 * managers. Values are gathered on the nested Builder and copied in by the private constructor, so
 * build is the only way to create one. Several Builder setters write static DebugSetting flags
 * instead of configuration fields. OkWebManager.init reads the built result.
 */
package com.tencent.okweb.framework.core.manager;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tencent.okweb.cookie.ICookie;
import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.offline.IOffline;
import com.tencent.okweb.webview.IWebViewCreator;
import com.tencent.okweb.webview.preloadcgi.ICGILoader;

import java.util.HashMap;

/**
 * okweb配置
 *
 */
public class OkWebConfiguration {

    /**
     * cookie
     */
    public ICookie cookie;

    /**
     * app
     */
    public Application application;

    /**
     * web创建器
     */
    public IWebViewCreator webViewCreator;

    /**
     * 通用请求url
     */
    public String baseUrl;

    /**
     * cgi加载器
     */
    public ICGILoader cgiLoader;

    /**
     * 离线包
     */
    public IOffline offline;

    /**
     * 工厂
     */
    public IFactory factory;

    /**
     * JS module provider
     */
    public IJsModuleProviderCreator jsModuleProviderCreator;

    /**
     * Channel id and name are set only through Builder.setChannel; without that call they stay 0
     * and null.
     */
    public int channelId;
    public String channel;

    /**
     * Extra managers keyed by name; OkWebManager.init puts them into its own map, so a key here
     * replaces the manager it already holds under that key.
     */
    public HashMap<String, IWebInstanceManager> instanceManagers;

    public Application getApplication() {
        return application;
    }

    public ICGILoader getCgiLoader() {
        return cgiLoader;
    }

    public ICookie getCookie() {
        return cookie;
    }

    public IFactory getFactory() {
        return factory;
    }

    public IJsModuleProviderCreator getJsModuleProviderCreator() {
        return jsModuleProviderCreator;
    }

    public IOffline getOffline() {
        return offline;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public IWebViewCreator getWebViewCreator() {
        return webViewCreator;
    }

    /**
     * Fields are copied by reference, so when the builder already had a map, this configuration
     * shares that same map object, and a later addInstanceManager on that builder would show up
     * here too.
     */
    private OkWebConfiguration(Builder builder) {
        cookie = builder.cookie;
        application = builder.application;
        webViewCreator = builder.webViewCreator;
        baseUrl = builder.baseUrl;
        cgiLoader = builder.cgiLoader;
        offline = builder.offline;
        factory = builder.factory;
        jsModuleProviderCreator = builder.jsModuleProviderCreator;
        channel = builder.channel;
        channelId = builder.channelId;
        instanceManagers = builder.instanceManagers;
        // Makes the map non-null even when no manager was added, so OkWebManager.init can iterate
        // it without a null check.
        if (null == instanceManagers) {
            instanceManagers = new HashMap<>();
        }
    }

    public static class Builder {
        /**
         * cookie
         */
        public ICookie cookie;

        /**
         * app
         */
        public Application application;

        /**
         * web创建器
         */
        public IWebViewCreator webViewCreator;

        /**
         * 通用请求url
         */
        public String baseUrl;

        /**
         * cgi加载器
         */
        public ICGILoader cgiLoader;

        /**
         * JS module provider
         */
        public IJsModuleProviderCreator jsModuleProviderCreator;

        /**
         * 离线包
         */
        public IOffline offline;

        /**
         * Factory
         */
        public IFactory factory;

        public int channelId;

        public String channel;

        public HashMap<String, IWebInstanceManager> instanceManagers;

        /**
         * 初始化
         */
        public Builder(@NonNull Application application) {
            // Only the application is required up front; every other field stays null, or 0 for
            // channelId, unless its setter is called.
            this.application = application;
        }

        public Builder setCookie(@NonNull ICookie cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder setEnableTrace(boolean enableTrace) {
            // Like setEnableDebug, setEnableLog and setDebugTag, this writes a static DebugSetting
            // field at once, so it affects the whole process even if build is never called.
            DebugSetting.enableTrace = enableTrace;
            return this;
        }

        public Builder setEnableDebug(boolean enableDebug) {
            DebugSetting.enableDebug = enableDebug;
            return this;
        }

        public Builder setWebViewCreator(@NonNull IWebViewCreator webViewCreator) {
            this.webViewCreator = webViewCreator;
            return this;
        }

        public Builder setBaseUrl(@NonNull String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            DebugSetting.enableLog = enableLog;
            return this;
        }

        public Builder setDebugTag(String speedTestHost) {
            // The argument is stored in DebugSetting.speedTestHost.
            DebugSetting.speedTestHost = speedTestHost;
            return this;
        }

        public Builder setCgiLoader(@NonNull ICGILoader cgiLoader) {
            this.cgiLoader = cgiLoader;
            return this;
        }

        public Builder setOffline(@NonNull IOffline offline) {
            this.offline = offline;
            return this;
        }

        public Builder setFactory(@NonNull IFactory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setJsModuleProviderCreator(
                @NonNull IJsModuleProviderCreator jsModuleProviderCreator) {
            this.jsModuleProviderCreator = jsModuleProviderCreator;
            return this;
        }

        public Builder addInstanceManager(@NonNull String key, @NonNull IWebInstanceManager managaer) {
            // The map is created on the first added manager.
            if (null == instanceManagers) {
                instanceManagers = new HashMap<>();
            }
            // A repeated key replaces the earlier manager.
            instanceManagers.put(key, managaer);
            return this;
        }

        /**
         * 设置渠道以及渠道id
         *
         * @param channel
         * @param channelID
         */
        public Builder setChannel(String channel, int channelID) {
            this.channel = channel;
            this.channelId = channelID;
            return this;
        }

        public OkWebConfiguration build() {
            // Each call creates a new configuration from the builder's current fields.
            return new OkWebConfiguration(this);
        }
    }
}
