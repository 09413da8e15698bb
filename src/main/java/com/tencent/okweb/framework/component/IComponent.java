package com.tencent.okweb.framework.component;

import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * 组件接口类，用于接入方扩展新组件
 * 组件结构定义
 *
 */

public interface IComponent {

    /**
     * Type ids for components; the values must stay distinct.
     */
    int TYPE_ERROR = 1;
    int TYPE_PROGRESS = 2;
    int TYPE_TITLE = 3;
    int TYPE_CUSTOM = 4;

    void setWebClient(BaseWebClient client);

    /**
     * Implementations treat the argument differently: ErrorViewController shows it as the error
     * message, and the others ignore it.
     */
    void onPageLoad(String msg);

    /**
     * 错误时调用
     * @param title 标题
     * @param msg 内容
     */
    void showError(String title, String msg, boolean canRetry);

    /**
     * 加载中标志
     * @param isLoading 是否正在加载
     */
    void setLoading(boolean isLoading);

    /**
     * webview开始加载时调用
     */
    void onPageStart();

    /**
     * webview标题加载完成时调用
     * @param title 标题
     */
    void onTitleReceived(String title);

    /**
     * 页面加载完成时调用
     */
    void onPageEnd();

    /**
     * 释放资源
     */
    void onDestroy();

    /**
     * 重置状态
     */
    void reset();

}
