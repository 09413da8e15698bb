/*
 * Sets up the WebView side of the framework from an OkWebConfiguration. It starts X5 core
 * initialization as a posted task, then keeps the configured CGI loader and creates a WebView pool
 * and a CGIDataManager, which other classes reach through the getters. The getters return null
 * until init has run, and destroy asks the pool to release all its WebViews. The static
 * x5CoreReady flag is set only from the X5 core-init callback.
 */
package com.tencent.okweb.webview.manager;

import android.content.Context;
import android.os.Build;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.manager.IWebInstanceManager;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.preloadcgi.CGIDataManager;
import com.tencent.okweb.webview.preloadcgi.ICGILoader;
import com.tencent.okweb.webview.strategy.WebViewPool;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class WebViewManager implements IWebInstanceManager {
    public static final String TAG = "WebViewManager";
    /**
     * Static, so it is shared by all instances; it turns true only when onCoreInitFinished is
     * called.
     */
    public static boolean x5CoreReady = false;

    public ICGILoader cgiLoader;
    public WebViewPool webViewPool;
    public CGIDataManager cgiDataManager;

    @Override
    public void init(OkWebConfiguration configuration) {
        // 预初始化x5 core
        initX5(configuration.getApplication().getApplicationContext());

        // initX5 only posts a task, so these fields are assigned without waiting for X5 setup to
        // finish.
        cgiLoader = configuration.getCgiLoader();
        webViewPool = new WebViewPool(configuration.getWebViewCreator(), configuration.getBaseUrl());
        cgiDataManager = new CGIDataManager();
    }

    public ICGILoader getCgiLoader() {
        return cgiLoader;
    }

    public WebViewPool getWebViewPool() {
        return webViewPool;
    }

    @Override
    public void destroy() {
        // The null check lets destroy run before init without failing.
        if (webViewPool != null) {
            webViewPool.releaseAll();
        }
    }

    public CGIDataManager getCgiDataManager() {
        return cgiDataManager;
    }

    /**
     * Runs on OkWebThread, applying the TBS settings map before initX5Environment, then deciding
     * whether to force the system WebView.
     */
    private void initX5(final Context context) {
        OkWebThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                QbSdk.initTbsSettings(map);

                // X5 setup failures are logged and swallowed, so the force-system checks below
                // still run.
                try {
                    QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                            x5CoreReady = true;
                        }

                        @Override
                        public void onViewInitFinished(boolean isX5) {
                        }
                    });
                } catch (Throwable e) {
                    OkWebLog.logException(e);
                }

                // The debug trace switch wins; otherwise API 17 and below always use the system
                // WebView, whether or not X5 initialized.
                if (DebugSetting.enableTrace) {
                    OkWebLog.info(TAG, "user set disable x5");
                    QbSdk.forceSysWebView();
                } else if (Build.VERSION.SDK_INT <= 17) {
                    QbSdk.forceSysWebView();
                    OkWebLog.info(TAG, "disable x5 with low api level");
                }
            }
        });
    }
}
