package com.tencent.okweb.offline;

import com.tencent.okweb.webview.BaseWebView;

/**
 * 离线包配置
 */
public interface IOffline {
    /**
     * Sets up offline package handling. When reached through OfflinePackageManager without a
     * delegate, every method here does nothing, returns false or returns null.
     */
    void init();

    /**
     * 是否是离线url
     *
     * @param url 判断的url
     * @return 是否是离线url
     */
    boolean isOfflineUrl(String url);

    /**
     * 配置离线包信息
     *
     * @param offlineOn 离线打包是否开启
     * @param forceDownload 是否强制全量下载
     * @param offlineList 离线包列表
     */
    void configure(boolean offlineOn, boolean forceDownload, String... offlineList);

    /**
     * 映射url
     *
     * @param url 需要映射的url
     * @return 映射后的url
     */
    String mapUrl(String url);

    /**
     * 获取本地路径
     *
     * @param path 路径
     * @return 对应的本地路径
     */
    String getLocalPath(String path);

    /**
     * 获取离线包对象
     *
     * @param webView 必传
     */
    IOfflinePackage obtainOfflinePackage(BaseWebView webView);

    /**
     * 离线包是否已就绪
     *
     * @param bid 离线包id
     */
    boolean isOfflineReady(String bid);

    /**
     * 获取离线包的业务js代码
     *
     * @param bid 离线包id
     * @return js代码，没有时为null
     */
    String getBizJsCode(String bid);

}
