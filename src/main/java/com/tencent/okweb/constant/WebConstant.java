/*
 * String keys for the web container: a webview preload tag, tags for concurrent data fetching and
 * its callback, page event names (visibility, network, title bar click, title edit), and a flag
 * that disables the page's go-back url.
 */
package com.tencent.okweb.constant;

public interface WebConstant {
    //webview预加载tag
    String webviewPreload = "__webview_preload";
    //并发获取tag
    String concurrent = "Concurrent";
    //并发获取的callback
    String concurrentGetDataCallback = "ConcurrentGetDataCallback";

    String visibilityChange = "visibilitychange";
    String networkChange = "networkchange";
    String titleBarClick = "titleBarClick";
    String titleEdit = "titleEdit";

    //禁用h5 gobackurl
    String forbiddenGoBack = "forbidden_go_back";
}
