/*
 * Base client that fans engine callbacks out to registered listeners: page start and finish go to
 * OnPageLoadingListener entries, and load errors go to IReceivedError entries, each after the
 * superclass handler has run. BaseWebView fills its fields through the setters, calls reset before
 * each page load and calls release on destroy. It also holds the JS module provider and the
 * offline package that subclasses such as DefaultWebClient use.
 */
package com.tencent.okweb.webview;

import android.graphics.Bitmap;

import androidx.annotation.CallSuper;

import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.offline.IOfflinePackage;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

public abstract class BaseWebViewClient extends WebViewClient {

    public final static String TAG = "DefaultWebViewClient";

    public IJsModuleProvider jsModuleProvider;
    public BaseWebView webView;

    public IOfflinePackage offlinePackage;
    /**
     * Listeners are called in the order added; null is skipped, but the same listener added twice
     * is called twice.
     */
    public ArrayList<OnPageLoadingListener> pageLoadingListeners = new ArrayList<>();  // 页面加载状态监听
    public ArrayList<IReceivedError> receivedErrorListeners = new ArrayList<>();   // web内核接收到错误的监听
    /**
     * Set back to true by reset; no other code here changes it.
     */
    public boolean ready = true;

    public BaseWebViewClient(BaseWebView webView) {
        this.webView = webView;
    }

    public final void setJsModuleProvider(IJsModuleProvider jsModuleProvider) {
        this.jsModuleProvider = jsModuleProvider;
    }

    /**
     * 添加webview加载状态的监听
     *
     * @param l
     */
    public final void addPageLoadingListener(OnPageLoadingListener l) {
        if (l != null) {
            pageLoadingListeners.add(l);
        }
    }

    /**
     * 添加web内核接收到error状态的监听
     *
     * @param l
     */
    public final void addReceivedErrorListener(IReceivedError l) {
        if (l != null) {
            receivedErrorListeners.add(l);
        }
    }

    public final void setOfflinePackage(IOfflinePackage offlinePackage) {
        this.offlinePackage = offlinePackage;
    }

    public void reset() {
        ready = true;
    }

    /**
     * After release webView is null, so subclasses must check it, and the emptied lists mean no
     * listener is called again; the offline package and the ready flag are left as they are.
     */
    public void release() {
        webView = null;
        jsModuleProvider = null;
        receivedErrorListeners.clear();
        pageLoadingListeners.clear();
    }

    /**
     * Overrides must call this so the registered listeners still fire.
     */
    @CallSuper
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        for (OnPageLoadingListener onPageLoadingListener : pageLoadingListeners) {
            onPageLoadingListener.onPageFinished();
        }
    }

    @CallSuper
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (OnPageLoadingListener onPageLoadingListener : pageLoadingListeners) {
            onPageLoadingListener.onPageStarted();
        }
    }

    @CallSuper
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (IReceivedError receivedError : receivedErrorListeners) {
            receivedError.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        OkWebLog.info(TAG, "shouldOverrideUrlLoading url = " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(final WebView webView, String updateVisitedHistoryUrl, boolean isReload) {
        super.doUpdateVisitedHistory(webView, updateVisitedHistoryUrl, isReload);
        // Only logs each URL of the visited history reported by the chrome client; nothing is
        // stored.
        WebChromeClient webChromeClient = webView.getWebChromeClient();
        if (webChromeClient != null) {
            webChromeClient.getVisitedHistory(new ValueCallback<String[]>() {
                @Override
                public void onReceiveValue(String[] value) {
                    for (int index = 0, it = value.length; index < it; index++) {
                        OkWebLog.info(TAG, "doUpdateVisitedHistory url = " + value[index]);
                    }

                }
            });
        }
    }
}
