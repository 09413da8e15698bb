package com.tencent.okweb.webview.preloadcgi;

/**
 * 预加载cgi数据的回调
 */
public interface IConcurrentCallback {
    void onReceive(String value);

    void onError(int errorCode);
}
