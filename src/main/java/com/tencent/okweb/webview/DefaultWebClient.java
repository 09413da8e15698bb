package com.tencent.okweb.webview;

import android.net.Uri;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.offline.IOfflinePackage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class DefaultWebClient extends BaseWebViewClient {

    public DefaultWebClient(BaseWebView webView) {
        super(webView);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // With DebugSetting.enableLog on, interception is skipped and every request takes the
        // default path.
        if (!DebugSetting.enableLog) {
            // Read into a local once so the null check and the call see the same reference.
            IOfflinePackage offlinePackage = this.offlinePackage;
            if (offlinePackage != null) {
                // A null response means the package has no copy of the URL, and the request falls
                // through to the default handling.
                WebResourceResponse response = offlinePackage.shouldInterceptRequest(webResourceRequest.getUrl().toString());
                if (response != null) {
                    return response;
                }
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the engine load about: pages itself.
        if (url == null || url.startsWith("about:"))
            return false;

        if (url.startsWith("jsbridge://")) {
            Uri uri = Uri.parse(url);
            if (uri != null) {

                Map<String, String> params = new HashMap<>();
                // For a repeated key only the first value is kept, since getQueryParameter returns
                // the first occurrence.
                for (String key : uri.getQueryParameterNames()) {
                    params.put(key, uri.getQueryParameter(key));
                }

                String authority = uri.getAuthority();
                String path = uri.getPath();
                String function = (path == null || path.isEmpty()) ? "" : path.substring(1, path.length());

                IJsModuleProvider jsModuleProvider = this.jsModuleProvider;
                if (jsModuleProvider != null) {
                    // The provider and the bridge listener receive the same call; either may be
                    // absent.
                    jsModuleProvider.callFunction(authority, function, params);
                }

                BaseWebView baseWebView = this.webView;
                if (baseWebView != null && baseWebView.getJsBridgeListener() != null) {
                    this.webView.getJsBridgeListener().onJsCall(authority, function, params);
                }

                // Returning true tells the engine the URL was handled, so it does not navigate to
                // it.
                return true;
            } else {
                return false;
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            // Web links are loaded by this client itself, through the offline package unless
            // logging is on, or else through webView.loadUrl, which applies rewriteUrl; returning
            // true below stops the engine's own navigation.
            if (!DebugSetting.enableLog && offlinePackage != null) {
                offlinePackage.loadUrl(url);
            } else {
                if (this.webView != null) {
                    this.webView.loadUrl(url);
                }
            }
        } else {
            // Other schemes are left to the engine.
            return false;
        }
        return true;
    }
}
