package com.tencent.okweb.webview.preloadcgi;

import android.webkit.JavascriptInterface;

import com.tencent.okweb.webview.BaseWebView;

public interface IConcurrentData {
    /**
     * The callback by which the H5 side gets the data.
     * @return cached data string gotten from the cgi according the parameters in the url.
     */
    @JavascriptInterface
    String getPreloadedData();

    /**
     * Set the data string
     * @param webView the web view to load the data when the concurrent data gotten.
     * @param data the data string returned by the cgi.
     */
    void setPreloadedData(BaseWebView webView, String data);
}
