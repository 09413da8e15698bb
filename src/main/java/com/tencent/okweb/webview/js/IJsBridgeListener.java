package com.tencent.okweb.webview.js;

import java.util.Map;

public interface IJsBridgeListener {
    /**
     * JS bridge函数调用回调
     * @param command 命令
     * @param callbackName 回调函数名称
     * @param extra 额外参数
     */
    void onJsCall(String command, String callbackName, Map<String, String> extra);
}
