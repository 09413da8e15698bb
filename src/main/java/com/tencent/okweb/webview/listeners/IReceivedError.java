package com.tencent.okweb.webview.listeners;

public interface IReceivedError {

    /**
     * 页面加载出错
     *
     * @param errorCode          错误码
     * @param description     错误描述
     * @param failingUrl 错误页面的链接
     */
    void onReceivedError(int errorCode, String description, String failingUrl);
}
