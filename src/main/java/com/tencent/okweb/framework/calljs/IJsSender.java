/*
 * Sends a built JsCallBean to the page, and releases the sender on destroy.
 */
package com.tencent.okweb.framework.calljs;

public interface IJsSender {
    void send(JsCallBean callBean);

    void destroy();
}
