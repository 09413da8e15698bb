package com.tencent.okweb.offline;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * 对webView的url请求进行离线包路由
 */
public interface IOfflinePackage {

    /**
     * 销毁
     */
    void destroy();

    /**
     * 重置
     */
    void reset();

    /**
     * 拦截url请求转本地路由
     *
     * @param url 目标指向的url链接或者文件路径
     * @return WebResourceResponse
     */
    WebResourceResponse shouldInterceptRequest(String url);

    /**
     * Entry point for loading a url through this package. The package is obtained per web view via
     * IOffline.obtainOfflinePackage.
     */
    void loadUrl(String url);
}
