/*
 * Plain data carrier for one JS call, as filled in by JSCallDispatcher.send().
 */
package com.tencent.okweb.framework.calljs;

import java.util.HashMap;

public class JsCallBean {
    public int callId;

    public String functionName;
    public HashMap<String, Object> params;
    public long timeout;
    public boolean needsCallback;

    public JsCallBean() {
        this.params = new HashMap<String, Object>();
    }
}
