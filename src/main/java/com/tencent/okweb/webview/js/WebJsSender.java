/*
 * Delivers JsCallBean messages from the framework to the page by turning each one into a
 * JsCallBackTask on the held BaseWebView. The bean's function name becomes the callback name,
 * callId becomes the code, timeout becomes remoteCallTimestamp, and each params entry goes into
 * result. needsCallback selects sendLegacy (JSON as a quoted string) over send (JSON as an
 * object). Loading always happens on the main thread, and the task is posted there when the caller
 * is on another thread.
 */
package com.tencent.okweb.webview.js;

import android.os.Looper;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.calljs.JsCallBean;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.webview.BaseWebView;

import java.util.HashMap;
import java.util.Map;

public class WebJsSender implements IJsSender {
    public BaseWebView webView;

    public WebJsSender(BaseWebView webView) {
        this.webView = webView;
    }

    private void dispatch(final JsCallBean bean) {
        // Beans without a function name are dropped, as is every bean once destroy has cleared the
        // WebView.
        if (bean.functionName == null) {
            return;
        }

        if (webView == null) {
            return;
        }

        final JsCallBackTask task = new JsCallBackTask(webView);
        task.setCallbackName(bean.functionName);
        task.setErrorCode(bean.callId);
        task.setRemoteCallTimestamp(bean.timeout);
        HashMap<String, Object> params = bean.params;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                task.putResult(entry.getKey(), entry.getValue());
            }
        }

        if (!isMainThread()) {
            OkWebThread.postMain(new Runnable() {
                @Override
                public void run() {
                    if (bean.needsCallback) {
                        task.sendLegacy();
                    } else {
                        task.send();
                    }
                }
            }, true);
        } else {
            if (bean.needsCallback) {
                task.sendLegacy();
            } else {
                task.send();
            }
        }
    }

    @Override
    public void send(JsCallBean bean) {
        if (bean == null) {
            return;
        }

        dispatch(bean);
    }

    @Override
    public void destroy() {
        // After this, send still accepts beans but dispatch returns before building a task.
        webView = null;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
