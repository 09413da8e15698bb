/*
 * JS module named "event" whose only bridge method, addEventListener, reads the name and callback
 * entries from the params map and stores them in the web client through putCallback; enabling and
 * disabling do nothing. Pages reach it through callFunction with module "event" and method
 * "addEventListener".
 */
package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.OkWebLog;

import java.util.Map;

public class EventJavascriptInterface extends BaseJSModule {
    public static final String TAG = "EventJavascriptInterface";

    public EventJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getModuleName() {
        return "event";
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisable() {

    }

    @NewJavascriptInterface
    public void addEventListener(Map<String, String> params) {
        String name = params.get("name");
        String callbackId = params.get("callback");
        OkWebLog.info(TAG, "addEventListener: name is " + name + ", callback is " + callbackId);
        // 注册处理
        webClient.putCallback(params.get("name"), params.get("callback"));
    }
}
