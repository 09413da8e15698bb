package com.tencent.mtt.log.plugin.useraction;

import android.webkit.JavascriptInterface;

/**
 * The "logs" object of web pages: WebActionListener's script reports each web action to d.
 */
public class NavigationRecorder extends ViewActionCollector {

    public NavigationRecorder(ReportDispatcher dispatcher) {
        super(dispatcher);
    }

    @JavascriptInterface
    public void d(String msg) {
        record("web", msg, null);
    }
}
