/*
 * Preloads CGI data for a page alongside the page load and hands it to the page's JavaScript.
 * preload posts the work to OkWebThread, and preloadIfNeeded acts only on http(s) URLs whose
 * _cgipreload query parameter is exactly 1. It derives the CGI URL from the page URL, and
 * injectPreloadedData registers a ConcurrentData object as the "ConcurrentData" JavaScript
 * interface before starting the request. The response is passed to that object on the main thread,
 * where ConcurrentData decides whether it must be pushed to the page.
 */
package com.tencent.okweb.webview.preloadcgi;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;

/**
 * A class for managing CGI data.
 */
public class CGIDataManager {
    public static final String RESULT_KEY_PARAM = "_cgi_r_key";
    public static final String TAG = "CGIDataManager";

    public void preload(final BaseWebView view, final String url) {
        if (view == null || url == null) {
            return;
        }
        OkWebThread.post(new Runnable() {
            @Override
            public void run() {
                preloadIfNeeded(view, url);
            }
        });
    }

    private void preloadIfNeeded(BaseWebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!isPreloadRequest(uri)) {
                return;
            }
            String cgiUrl = buildCgiUrl(uri);
            injectPreloadedData(view, cgiUrl, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildCgiUrl(Uri uri) {
        if (!uri.isHierarchical()) {
            return "";
        }
        String host = DebugSetting.enableDebug ? DebugSetting.speedTestHost : uri.getAuthority();
        return new Uri.Builder()
                .scheme("https")
                .encodedAuthority(host)
                .encodedPath(uri.getPath() + ".cgi")
                .encodedQuery(uri.getQuery())
                .build().toString();
    }

    public static boolean isHttpUri(Uri uri) {
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    public static boolean isPreloadRequest(Uri uri) {
        if (!isHttpUri(uri)) {
            return false;
        }
        String shouldPreload = uri.getQueryParameter("_cgipreload");
        return "1".equals(shouldPreload);
    }

    private void injectPreloadedData(final BaseWebView view, String cgiUrl, Uri uri) {
        if (TextUtils.isEmpty(cgiUrl)) {
            return;
        }

        // The authority plus path and the _cgi_r_key value are handed to ConcurrentData; cgiKey is
        // null when that parameter is absent.
        String pagePath = uri.getAuthority() + uri.getPath();
        String cgiKey = uri.getQueryParameter(RESULT_KEY_PARAM);
        final IConcurrentData data = new ConcurrentData(pagePath, cgiKey);

        // The interface is registered on the main thread, so the call is posted there.
        OkWebThread.postMain(new Runnable() {
            @Override
            public void run() {
                view.addJavascriptInterface(data, "ConcurrentData");
            }
        });

        CGIRequest request = new CGIRequest();

        final long start = SystemClock.uptimeMillis();

        request.requestData(cgiUrl, new IConcurrentCallback() {
            @Override
            public void onReceive(final String value) {
                OkWebThread.postMain(new Runnable() {
                    @Override
                    public void run() {
                        data.setPreloadedData(view, value);
                    }
                });

                // Elapsed time is measured with uptimeMillis from just before the request, so deep
                // sleep is not counted.
                long costTime = SystemClock.uptimeMillis() - start;
                OkWebLog.info(TAG, "onReceive: cost time is " + costTime + ", value is " + value);
            }

            @Override
            public void onError(int errorCode) {
                long costTime = SystemClock.uptimeMillis() - start;
                OkWebLog.info(TAG, "onError: " + errorCode + ", cost time: " + costTime);
            }
        });
    }
}
