package com.tencent.okweb.webview.listeners;

/**
 * WebChromeClient回调内容
 */
public interface ChromeClientListener {

    /**
     * 接受WebView标题
     *
     * @param title 页面标题
     */
    void onReceivedTitle(String title);
}
