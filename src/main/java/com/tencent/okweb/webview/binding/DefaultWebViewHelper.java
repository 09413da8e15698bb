/*
 * No-op IWebViewBindingProxy: it returns no refresh parent and ignores any WebView it is asked to
 * bind.
 */
package com.tencent.okweb.webview.binding;

import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;

public class DefaultWebViewHelper implements IWebViewBindingProxy{

    @Override
    public IWebRefreshParent getRefreshParent() {
        return null;
    }

    @Override
    public void bindWebView(BaseWebView webView) {

    }
}
