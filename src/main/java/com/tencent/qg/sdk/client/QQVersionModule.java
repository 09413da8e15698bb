/*
 * Answers the "mqq" module's getQQVersionSync and getQQVersion requests with a fixed version
 * string and code 0, and returns false for any other method.
 */
package com.tencent.qg.sdk.client;

public class QQVersionModule extends BaseJsModule {
    @Override
    public String getModuleName() {
        return "mqq";
    }

    @Override
    public boolean handleJsRequest(String method, String argument, BaseInvokeCallBack baseInvokeCallBack) {
        if ("getQQVersionSync".equals(method) || "getQQVersion".equals(method)) {
            baseInvokeCallBack.exec(0, "8.0.0");
            return true;
        }

        return false;
    }
}
