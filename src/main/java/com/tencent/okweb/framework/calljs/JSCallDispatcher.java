/*
 * Fluent builder for a call into page JavaScript. A dispatcher wraps an IJsSender; callers chain
 * the setters and putParam, then call send(), which copies the collected values into a new
 * JsCallBean and passes it to the sender. Because each send() builds a fresh bean, one dispatcher
 * can send repeatedly, but every bean shares the same params map.
 */
package com.tencent.okweb.framework.calljs;

import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;

public class JSCallDispatcher {
    public static final String TAG = "JSCallDispatcher";

    public IJsSender sender;
    public String functionName;
    public HashMap<String, Object> params;
    public int callId;

    /**
     * Until the setters run, a call carries callId 0, timeout 0 and needsCallback false.
     */
    public long timeout = 0L;
    public boolean needsCallback = false;


    public JSCallDispatcher(IJsSender sender) {
        this.sender = sender;
    }

    public static JSCallDispatcher of(IJsSender sender) {
        return  new JSCallDispatcher(sender);
    }

    /**
     * 调用的js函数名称
     *
     * @param functionName 调用的js函数名称
     */
    public JSCallDispatcher setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    /**
     * 调用id
     */
    public JSCallDispatcher setCallId(int callId) {
        this.callId = callId;
        return this;
    }

    /**
     * @param timeout 超时时间
     */
    public JSCallDispatcher setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 是否需要回调
     * @param needsCallback 是否需要回调
     */
    public JSCallDispatcher setNeedsCallback(boolean needsCallback) {
        this.needsCallback = needsCallback;

        return this;
    }

    /**
     * 设置参数
     *
     * @param key params的key
     * @param value params的value
     */
    public JSCallDispatcher putParam(String key, Object value) {
        // Pairs with a null key or value are dropped silently, and the map is created only on the
        // first accepted pair, so params stays null if nothing was added.
        if(key != null && value != null) {
            if(params == null) {
                params = new HashMap<String, Object>();
            }

            params.put(key, value);
        }


        return this;
    }

    /**
     * A null sender makes the call a logged no-op instead of throwing.
     */
    public void send() {
        if(sender == null) {
            OkWebLog.error(TAG, "js sender is null, return");

            return;
        }

        JsCallBean callBean = new JsCallBean();

        callBean.functionName = functionName;
        // The dispatcher's map reference is assigned here, replacing the bean's own empty map; it
        // is null when no param was ever put.
        callBean.params = params;
        callBean.callId = callId;
        callBean.timeout = timeout;
        callBean.needsCallback = needsCallback;

        sender.send(callBean);
    }
}
