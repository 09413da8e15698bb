/*
 * Callbacks for page load start and finish; no URL or other argument is passed.
 */
package com.tencent.okweb.webview.listeners;

public interface OnPageLoadingListener {
    /**
     * WebViewClient等接口onPageStarted回调
     */
    void onPageStarted();

    /**
     * WebViewClient等接口onPageFinished回调
     */
    void onPageFinished();
}
