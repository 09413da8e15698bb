/*
 * Pluggable loader that fetches a CGI URL with optional parameters and reports JSON or an error
 * code.
 */
package com.tencent.okweb.webview.preloadcgi;

import java.util.Map;

import org.json.JSONObject;

public interface ICGILoader {
    void load(String cgi, Map<String, String> param, OnCgiResponse response);

    public interface OnCgiResponse {
        void onSuccess(JSONObject response);
        void onError(int code);
    }
}
