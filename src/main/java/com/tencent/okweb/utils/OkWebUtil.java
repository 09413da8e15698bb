/*
 * Tears down a web view: clears its cache and history, detaches it from its parent, then destroys
 * it, logging any exception at info level instead of throwing.
 */
package com.tencent.okweb.utils;

import android.view.ViewGroup;

import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;

public class OkWebUtil {

    public static final String TAG = "OkWebUtil";

    /**
     * 清理并销毁webView
     *
     * @param webView webView
     */
    public static void destroyWebView(BaseWebView webView) {

        try {
            if (webView == null) {
                return;
            }

            webView.clearCache(false);
            webView.clearHistory();

            removeFromParent(webView);
            webView.destroy();
        } catch (Exception e) {
            OkWebLog.info(TAG, "destroyWebView exception, " + e);
        }
    }

    public static void removeFromParent(BaseWebView webView) {
        if (webView == null) {
            return;
        }

        // A refresh-container parent only has its refresh stopped, and the view is not removed
        // from it; any other parent removes the view directly.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof IWebRefreshParent) {
            ((IWebRefreshParent) parent).stopRefresh();
        } else {
            parent.removeView(webView);
        }
    }
}
