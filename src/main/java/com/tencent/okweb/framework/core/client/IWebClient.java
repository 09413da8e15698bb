/*
 * Contract for a web page client. BaseWebClient implements the shared parts and PreloadWebClient
 * the three load methods, where loadUrl and loadUrlWithInterceptors both lead to loadUrlWithReload
 * with reload false. A client is prepared with initWithUrl and then attached to its views. destroy
 * releases the proxy, views, binding, JS modules and callbacks.
 */
package com.tencent.okweb.framework.core.client;

import android.view.ViewGroup;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;

import java.util.List;
import java.util.Observer;

public interface IWebClient {

    void attach(ViewGroup top, ViewGroup container);

    void loadUrl(String url);

    void loadUrlWithInterceptors(String url, List<Interceptor> interceptors);

    void loadUrlWithReload(String url, boolean reload, List<Interceptor> interceptors);
    
    IJsSender getJsSender();

    boolean canGoBack();

    /**
     * BaseWebClient ignores the call when the method or callback name is empty.
     */
    void putCallback(String method, String responseCallback);

    String getCallback(String method);

    void onPause();

    void onResume();

    WebConfig getConfig();

    IJsModuleProvider getJsModuleProvider();

    /**
     * 销毁资源
     */
    void destroy();

    /**
     * 显示网络异常时布局
     */
    void showNetworkError();

    WebParentProxy getParentProxy();

    BaseWebAdapter getAdapter();

    void addObserver(Observer observer);

    void setLoadingEnabled(boolean animated);

    void setUrl(String url);
}
