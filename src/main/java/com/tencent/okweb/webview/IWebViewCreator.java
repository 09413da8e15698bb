package com.tencent.okweb.webview;

import android.app.Application;

public interface IWebViewCreator {
    /**
     * 创建WebView对象
     *
     * @param context
     * @return BaseWebView
     */
    BaseWebView createWebView(Application context);
}
