/*
 * Builds a JSON payload and delivers it to a named JavaScript function by loading a javascript:
 * URL into the given WebView. Callers chain setters for the callback name, code, result entries
 * and timestamp, then finish with send or sendLegacy. Both of those wrap the fields through
 * buildResult and pass the URL to loadJs. Below Android 4.4, loadJs first tries to post the URL
 * straight to the WebView's internal core through reflection in LoadUrlLowLevel19. It falls back
 * to loadUrl when that fails.
 */
package com.tencent.okweb.webview.js;

import android.os.Build;
import android.os.Message;

import com.tencent.okweb.utils.OkWebLog;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供Webview回调JS函数进行链式调用处理
 */
public class JsCallBackTask {
    public static final String TAG = "JsCallBackTask";
    public WebView webView;
    public String callbackName;
    public int errorCode;
    /**
     * Inner object filled by putResult; it becomes the "result" field of the payload, next to
     * "code".
     */
    public JSONObject result = new JSONObject();

    /**
     * Only chooses how much loadJs logs; the payload is the same either way.
     */
    public boolean quoteResult = false;

    public JsCallBackTask(WebView webView) {
        this.webView = webView;
    }

    /**
     * <pre>
     *     true: 日志中输出完整的url
     *     false: 日志中只输出js函数名和错误码
     * </pre>
     * @param auto
     * @return
     */
    public JsCallBackTask setQuoteResult(boolean auto) {
        quoteResult = auto;
        return this;
    }

    /**
     * 业务方传入的 js 函数名
     * @param callbackName
     * @return
     */
    public JsCallBackTask setCallbackName(String callbackName) {
        this.callbackName = callbackName;
        return this;
    }

    /**
     * 设置回调结果中的code
     * @param errorCode
     * @return
     */
    public JsCallBackTask setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Added to the payload only when above zero, so 0 means absent.
     */
    public long remoteCallTimestamp = 0;
    /**
     * 设置结果
     * @param key 键值对的名称，放在返回结果的result中
     * @param value 具体的值，如果写错误信息可以用字符串
     * @return
     */
    public JsCallBackTask putResult(String key, Object value) {
        // A JSONException, for example from a non-finite double, is logged and the entry is
        // skipped; the chain still returns this.
        try {
            result.put(key, value);
        } catch (JSONException e) {
            OkWebLog.info(TAG, "keyValue exception， key is " + key + ", e is " + e.toString());
        }
        return this;
    }

    /**
     * 设置远程调用的时间戳，大于0时放入返回结果
     */
    public JsCallBackTask setRemoteCallTimestamp(long timestamp) {
        remoteCallTimestamp = timestamp;
        return this;
    }

    /**
     * Wraps errorCode and result; e.g. code 0, result {"a":1} and timestamp 5 give
     * {"code":0,"result":{"a":1},"remoteCallTimestamp":5}.
     */
    private JSONObject buildResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", errorCode);
            jsonObject.put("result", result);

            if (remoteCallTimestamp > 0) {
                jsonObject.put("remoteCallTimestamp", remoteCallTimestamp);
            }
            return jsonObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null tells both send methods to skip loading anything.
        return null;
    }

    /**
     * 旧接口，不建议再使用，json以字符串形式传给js函数
     */
    @Deprecated
    public final void sendLegacy() {
        JSONObject jsonObject = buildResult();
        if (jsonObject == null) {
            return;
        }

        // Backslashes are doubled before quotes are escaped, so the escapes added for quotes are
        // not doubled again. For example, callback cb with payload {"code":0} yields
        // javascript:cb('{"code":0}'), and the function receives a string.
        String url = "javascript:" + callbackName + "('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        loadJs(url);
    }

    /**
     * json直接作为对象传给js函数
     */
    public void send() {
        JSONObject jsonObject = buildResult();
        if (jsonObject == null) {
            return;
        }

        // The JSON text is inlined as an object literal, so cb receives {"code":0} as an object
        // rather than a string.
        String url = "javascript:" + callbackName + "(" + jsonObject.toString() + ")";
        loadJs(url);
    }

    private void loadJs(String url) {
        if (webView != null) {
            // Before KitKat, the reflective core path is tried first, and loadUrl is used only
            // when it returns false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (!LoadUrlLowLevel19.loadUrlViaCore(webView, url)) {
                    webView.loadUrl(url);
                }
            } else {
                webView.loadUrl(url);
            }

            if (quoteResult) {
                OkWebLog.info("JS_CALL", "end, url is " + url);
            } else {
                OkWebLog.info("JS_CALL", "end, javascript: " + callbackName + " mErrorCode: " + errorCode);
            }
        }
    }

    /**
     * 利用反射执行webview view的sendMessage(Message msg)接口方法
     * webviewcore需要消息处理的在WebView的handleMessage函数中
     * LOAD_URL == 194
     *
     * @return     是否调用成功，用于4.4以下的手机
     */
    
    public static class LoadUrlLowLevel19 {

        public static final int MSG_LOAD_URL = 194;

        /**
         * Resolves the object that holds mWebViewCore: the WebView's mProvider if that field can
         * be read, else the WebView itself. Returns true only when sendMessage was invoked without
         * throwing.
         */
        public static boolean loadUrlViaCore(WebView webview, String url) {
            Object target = webview;
            Class<?> cls = WebView.class;
            try {
                Field mProviderField = WebView.class.getDeclaredField("mProvider");
                mProviderField.setAccessible(true);
                target = mProviderField.get(webview);
                cls = target.getClass();
            } catch (Throwable e) {
                // When mProvider cannot be read, target and cls keep the WebView and WebView.class
                // for the lookup below.
                OkWebLog.logException(e);
            }

            try {
                Field mCoreField = cls.getDeclaredField("mWebViewCore");
                mCoreField.setAccessible(true);
                Object webviewCore = mCoreField.get(target);

                if (webviewCore != null) {
                    Method sendMessage = webviewCore.getClass().getDeclaredMethod("sendMessage", Message.class);
                    sendMessage.setAccessible(true);

                    // The message has a null target handler and carries the URL as its obj.
                    Message msg = Message.obtain(null, MSG_LOAD_URL, url);
                    try {
                        sendMessage.invoke(webviewCore, msg);
                        return true;
                    } catch (Throwable e) {
                        OkWebLog.logException(e);
                    }
                }
            } catch (Throwable e) {
                OkWebLog.logException(e);
            }
            return false;
        }
    }
}
