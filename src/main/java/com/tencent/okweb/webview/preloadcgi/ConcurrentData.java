/*
 * Hands preloaded CGI data to a page, whichever side is ready first. The page calls
 * getPreloadedData through the JavaScript bridge; if nothing has arrived yet, the state becomes
 * STATE_MISS. A later setPreloadedData with non-empty data then pushes it by calling
 * ConcurrentGetDataCallback in the page. If the data arrives first, the state is still STATE_NONE
 * and the data waits to be read; after STATE_HIT nothing is pushed.
 */
package com.tencent.okweb.webview.preloadcgi;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;

import java.lang.ref.WeakReference;

public class ConcurrentData implements IConcurrentData {

    public String pagePath;

    public String cgiKey;

    public int state = STATE_NONE;

    public WeakReference<BaseWebView> webViewRef;

    public static final int STATE_NONE = 0;

    public static final int STATE_HIT = 1;

    public static final int STATE_MISS = 2;

    /**
     * Static, so one lock serializes reads and writes across all instances.
     */
    public static final Object LOCK = new Object();

    public volatile String preloadedData = "";

    public ConcurrentData(String pagePath, String cgiKey) {
        this.pagePath = pagePath;
        this.cgiKey = cgiKey;
    }

    /**
     * Passes the data as a JavaScript object argument, and does nothing if the WebView has been
     * collected or no data is set.
     */
    public Runnable callbackTask = new Runnable() {
        @Override
        public void run() {
            if (webViewRef == null) {
                return;
            }
            BaseWebView webView = webViewRef.get();
            if (webView != null && !TextUtils.isEmpty(preloadedData)) {
                webView.loadUrl("javascript:ConcurrentGetDataCallback(" + preloadedData + ")");
            }
        }
    };

    @Override
    @JavascriptInterface
    public String getPreloadedData() {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(this.preloadedData)) {
                this.state = STATE_MISS;
                OkWebLog.info("CGIDataManager", "data miss");
            } else {
                this.state = STATE_HIT;
                OkWebLog.info("CGIDataManager", "data hit");
            }
            return this.preloadedData;
        }
    }

    @Override
    public void setPreloadedData(BaseWebView webView, String data) {
        synchronized (LOCK) {
            this.preloadedData = data;
            if (TextUtils.isEmpty(this.preloadedData)) {
                return;
            }
            // Empty data returns before the WebView is remembered, so the state stays unchanged
            // and a later non-empty set can still answer a miss.
            this.webViewRef = new WeakReference<>(webView);
            OkWebLog.info("CGIDataManager", "setPreLoadedData:" + state);
            if (this.state == STATE_NONE) {
                return;
            }
            if (this.state == STATE_MISS) {
                callbackTask.run();
            }
        }
    }
}
