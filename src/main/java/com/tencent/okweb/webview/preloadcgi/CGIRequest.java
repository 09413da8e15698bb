/*
 * Sends one CGI request through the ICGILoader held by the WebViewManager registered under
 * "WebView" in OkWebManager. It converts the outcome for an IConcurrentCallback: a non-null JSON
 * response is passed on as its string form, and errors pass their code through.
 */
package com.tencent.okweb.webview.preloadcgi;

import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.manager.WebViewManager;

import org.json.JSONObject;

/**
 * Uses the ICGILoader of the WebViewManager to send a cgi request.
 *
 */
public class CGIRequest {
    /**
     * Requests data from the given cgi url
     */
    public void requestData(String url, final IConcurrentCallback callback) {
        // The cast throws ClassCastException if the manager registered under "WebView" is not a
        // WebViewManager.
        WebViewManager manager = (WebViewManager) OkWebManager.getInstance().getInstanceManager("WebView");
        ICGILoader loader = manager.getCgiLoader();
        // With no loader configured, the callback gets -1 at once, on the calling thread.
        if (loader == null) {
            OkWebLog.error("CGIDataManager", "requestData error, loader is null");
            if (callback != null) {
                callback.onError(-1);
            }
        } else {
            // No parameter map is sent, so everything travels in the URL query.
            loader.load(url, null, new ICGILoader.OnCgiResponse() {
                @Override
                public void onSuccess(JSONObject object) {
                    // A null success object triggers neither onReceive nor onError.
                    if (object != null) {
                        if (callback != null) {
                            callback.onReceive(object.toString());
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }
}
