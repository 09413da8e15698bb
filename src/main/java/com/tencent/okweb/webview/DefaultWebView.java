package com.tencent.okweb.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 默认的WebView，使用DefaultWebClient
 */
public class DefaultWebView extends BaseWebView {

    public DefaultWebView(Context context) {
        super(context);
    }

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseWebViewClient createWebViewClient() {
        return new DefaultWebClient(this);
    }
}
