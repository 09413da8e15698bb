package com.tencent.okweb.framework.widget;

import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;

import java.util.Map;

/**
 * 同WebView，但是可以根据业务实现
 */
public interface IWebInstance {
    View getView();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    /**
     * postData is sent as the request body to url.
     */
    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                       String encoding, String historyUrl);

    /**
     * Runs code without a result; use evaluateJavascript when the result is needed through its
     * callback.
     */
    void executeJs(String jsCode);

    void evaluateJavascript(String function, ValueCallback<String> callback);
}
