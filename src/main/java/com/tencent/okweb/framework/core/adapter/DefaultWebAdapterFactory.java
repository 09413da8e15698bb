/*
 * Fallback used when OkWebManager has no IFactory; it ignores the url and returns a
 * WebViewAdapter.
 */
package com.tencent.okweb.framework.core.adapter;

import com.tencent.okweb.webview.adapter.WebViewAdapter;

public class DefaultWebAdapterFactory {
    public static BaseWebAdapter createDefault(String url) {
        return new WebViewAdapter();
    }
}
