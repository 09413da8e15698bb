/*
 * Forwards every IOffline call to a replaceable delegate, so callers can hold one object whether
 * or not a real offline implementation has been supplied. When delegate is null, each query falls
 * back to a neutral answer: object and string lookups return null, the two boolean checks return
 * false, and init and configure do nothing.
 */
package com.tencent.okweb.offline;

import com.tencent.okweb.webview.BaseWebView;

public class OfflinePackageManager implements IOffline {

    /**
     * Public, and may be reassigned or left null at any time; every method rechecks it on each
     * call.
     */
    public IOffline delegate;

    public OfflinePackageManager(IOffline offline) {
        delegate = offline;
    }

    @Override
    public IOfflinePackage obtainOfflinePackage(BaseWebView baseWebView) {
        if (delegate != null) {
            return delegate.obtainOfflinePackage(baseWebView);
        }
        return null;
    }

    @Override
    public String mapUrl(String url) {
        if (delegate != null) {
            return delegate.mapUrl(url);
        }
        return null;
    }

    @Override
    public String getLocalPath(String path) {
        if (delegate != null) {
            return delegate.getLocalPath(path);
        }
        return null;
    }

    @Override
    public void init() {
        if (delegate != null) {
            delegate.init();
        }
    }

    @Override
    public boolean isOfflineUrl(String url) {
        return delegate != null && delegate.isOfflineUrl(url);
    }

    @Override
    public boolean isOfflineReady(String bid) {
        return delegate != null && delegate.isOfflineReady(bid);
    }

    @Override
    public String getBizJsCode(String bid) {
        if (delegate != null) {
            return delegate.getBizJsCode(bid);
        }
        return null;
    }

    @Override
    public void configure(boolean offlineOn, boolean forceDownload, String... offlineList) {
        if (delegate != null) {
            delegate.configure(offlineOn, forceDownload, offlineList);
        }
    }

}
