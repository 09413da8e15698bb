/*
 * Plain holder of a page's preload flags. It is passed to the preload pool's take and to
 * PreloadWebClient, whose preloadUrl refuses to run when needPreloadUrl is false.
 */
package com.tencent.okweb.framework.config;

public class PreloadConfig {

    /**
     * 所属页面的名字
     */
    public String webName;

    /**
     * 是否需要预加载url，默认false
     */
    public boolean needPreloadUrl = false;

    /**
     * 是否需要缓存WebView，默认false
     */
    public boolean needCacheWebView = false;

    /**
     * 是否不销毁，默认false
     */
    public boolean noDestroy = false;

    /**
     * Returns a fresh instance with every flag false; PreloadWebClient uses it when it is given no
     * config.
     */
    public static PreloadConfig create() {
        return new PreloadConfig();
    }

    @Override
    public String toString() {
        return "{ webName: " + webName + "\n" +
                "isNeedCacheWebView: " + needCacheWebView + "\n" +
                "isNeedPreloadUrl: " + needPreloadUrl + "\n" +
                "isNoDestroy: " + noDestroy + "\n" +
                "object is @" + Integer.toHexString(hashCode());
    }
}
