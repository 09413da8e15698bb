/*
 * Connects the web view's error, title and page-loading callbacks, and the load and back calls, to
 * a ComponentManager that initComponents creates. Each forwarder checks whether the manager is
 * null, so calls made before initComponents or after destroy are ignored. An observer is attached
 * only if setObserver ran before initComponents.
 */
package com.tencent.okweb.framework.core.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;

import java.util.Observer;

public class WebUiController {

    public static final String TAG = "WebUiController";
    public WebConfig config;
    public Observer observer;
    public ComponentManager componentManager;
    public String url;

    public WebUiController(WebConfig webConfig, String url) {
        this.config = webConfig;
        this.url = url;
    }

    public ChromeClientListener getChromeClientListener() {
        return chromeClientListener;
    }

    public WebConfig getConfig() {
        return config;
    }

    public OnPageLoadingListener getPageLoadingListener() {
        return pageLoadingListener;
    }

    public String getUrl() {
        return url;
    }

    public IReceivedError getErrorListener() {
        return errorListener;
    }

    /**
     * Logs the description, code and URL, then shows a fixed network-error title through the
     * component manager.
     */
    public IReceivedError errorListener = new IReceivedError() {

        @Override
        public void onReceivedError(int errorCode, String des, String url) {
            String errorInfo = des + " code:" + errorCode + ", url:" + url;
            OkWebLog.info(TAG, "onReceivedErr " + errorInfo);
            if (componentManager != null) {
                componentManager.onReceivedError(errorCode, des, "网络异常，请点击刷新", url);
            }
        }

    };

    public ChromeClientListener chromeClientListener = new ChromeClientListener() {

        @Override
        public void onReceivedTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // 如果标题为URL就不设置标题
            if (!title.startsWith("http://") && !title.startsWith("https://")
                    && !title.startsWith("portal.example")) {
                if (componentManager != null) {
                    componentManager.onReceivedTitle(title);
                }
            }
        }
    };


    /**
     * onPageStarted calls onLoadingPageComplete(false), which marks the page loaded and cancels
     * the timeout. onPageFinished does nothing.
     */
    public OnPageLoadingListener pageLoadingListener = new OnPageLoadingListener() {

        @Override
        public void onPageStarted() {
            if (componentManager != null) {
                componentManager.onLoadingPageComplete(false);
            }
        }

        @Override
        public void onPageFinished() {

        }
    };

    public void onPageLoadingComplete() {
        if (componentManager != null) {
            componentManager.onLoadingPageComplete(true);
        }
    }

    public void onPageLoadingBegin() {
        if (componentManager != null) {
            componentManager.onLoadingPageBegin(true);
        }
    }

    public void destroy() {
        if (componentManager != null) {
            componentManager.destroy();
        }
        componentManager = null;
    }

    /**
     * Only the first call builds the manager. bottom becomes the frame that holds the default
     * error view.
     */
    public void initComponents(ViewGroup parent, ViewGroup bottom, BaseWebClient webClient) {
        if (componentManager == null) {
            componentManager = ComponentManager.createComponentManager(this, webClient, parent, bottom);
            if (observer != null) {
                componentManager.addObserver(observer);
            }
        }
    }

    /**
     * Forwards through onReceivedError with code 0 and an empty description, so each component
     * receives showError(" code: 0", title, true) and the state becomes failed.
     */
    public void onReceivedTitle(String title) {
        if (componentManager != null) {
            componentManager.onReceivedError(0, "", title, null);
        }
    }


    /**
     * Returns true only when the adapter consumes the back press. Only then are the components
     * told.
     */
    public boolean handleBackPressed(BaseWebAdapter webAdapter) {
        if (webAdapter != null && webAdapter.onBackPressed()) {
            OkWebLog.info(TAG, "onBackPress: consume back key");
            if (componentManager != null) {
                componentManager.onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * A null argument keeps the previous observer.
     */
    public void setObserver(Observer observer) {
        if (observer != null) {
            this.observer = observer;
        }
    }

    /**
     * config is dereferenced here, so it must be non-null. When isSafePage() is false, the error
     * view is shown and nothing loads. An empty url does nothing, and otherwise the adapter
     * receives the url through setName.
     */
    public void loadUrl(boolean reload, BaseWebAdapter webAdapter) {
        if (webAdapter == null) {
            return;
        }

        if (!config.isSafePage()) {
            //展示错误页
            if (componentManager != null) {
                componentManager.onReceivedError(0, "", "加载失败，非安全URL", null);
            }
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            if (componentManager != null) {
                componentManager.onLoadingPageBegin(reload);
            }
            webAdapter.setName(url);
        }
    }


}
