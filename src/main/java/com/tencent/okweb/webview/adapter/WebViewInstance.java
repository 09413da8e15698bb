/*
 * Exposes a BaseWebView through the framework's IWebInstance interface, handing each call straight
 * to the wrapped view without any null checks.
 */
package com.tencent.okweb.webview.adapter;

import android.view.View;

import com.tencent.okweb.framework.widget.IWebInstance;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Map;

public class WebViewInstance implements IWebInstance {

    public BaseWebView webView;

    /**
     * The view is fixed at construction. If it is null, every method except getView throws
     * NullPointerException.
     */
    public WebViewInstance(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void executeJs(String codeToRun) {
        // Goes through BaseWebView.loadPage rather than evaluateJavascript, so no result comes
        // back. evaluateJavascript below is the path that returns a value.
        webView.loadPage(codeToRun);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

}
