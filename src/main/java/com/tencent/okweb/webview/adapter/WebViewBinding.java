/*
 * Manages one X5 WebView for a page through a fixed sequence. attachTo chooses the container,
 * wrapping a default one in the proxy's refresh parent. setLoadStrategy takes the WebView from a
 * WebViewStrategy and builds a JS sender for it, and setUiController applies the config and
 * listeners. addWebView then places the WebView in the container, taking one from the pool if none
 * was supplied. release and destroy both stop refreshing and drop the sender. release also
 * destroys the WebView and forgets the proxy, while destroy blanks the WebView and only detaches
 * it.
 */
package com.tencent.okweb.webview.adapter;

import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.loadstrategy.IStrategy;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;
import com.tencent.okweb.utils.OkWebUtil;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.binding.DefaultWebViewHelper;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.js.WebJsSender;
import com.tencent.okweb.webview.manager.WebViewManager;
import com.tencent.okweb.webview.strategy.WebViewStrategy;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;

public class WebViewBinding implements IBinding {

    public static final String TAG = "WebClient|WebViewBinding";
    /**
     * Starts as a DefaultWebViewHelper and is set to null by release. After release, attachTo with
     * a default container needs setProxy to be called first.
     */
    public IWebViewBindingProxy bindingProxy;

    /**
     * This is where addWebView puts the WebView. After attachTo with a default container, it
     * points to the refresh parent rather than the view that was passed in.
     */
    public ViewGroup container;
    public BaseWebView webView;
    public WebJsSender jsSender;
    public IWebRefreshParent.RefreshListener refreshListener;
    /**
     * Set to true by addWebView and back to false by release or destroy. While it is true,
     * setLoadStrategy leaves the WebView alone.
     */
    public boolean attached = false;

    public WebViewBinding() {
        if (bindingProxy == null) {
            bindingProxy = new DefaultWebViewHelper();
        }
    }

    @Override
    public void attachTo(@NonNull final ViewGroup container, boolean isDefaultContainer) {
        this.container = container;
        if (isDefaultContainer) {
            // A default container is emptied and given the proxy's refresh parent as its only
            // child, and later views go into that parent. If the proxy returns something that is
            // not a View, the container is still cleared but stays the target.
            container.removeAllViews();
            IWebRefreshParent refreshParent = bindingProxy.getRefreshParent();
            if (refreshParent instanceof View) {
                // The spinner stays on from attach until release or destroy turns it off.
                refreshParent.setRefreshing(true);
                this.container.addView((View) refreshParent);
                this.container = (ViewGroup) refreshParent;
            }
        }
    }

    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public IJsSender getJsSender() {
        return jsSender;
    }

    /**
     * 获取刷新父层
     */
    public View getRefreshParent() {
        if (webView == null) {
            return null;
        }

        // The parent is the refresh parent only when addWebView handed the WebView to an
        // IWebRefreshParent. A plain container yields null below.
        ViewGroup viewGroup = (ViewGroup) webView.getParent();
        if (!(viewGroup instanceof IWebRefreshParent)) {
            return null;
        }
        return viewGroup;
    }

    public BaseWebView getWebView() {
        return webView;
    }

    public boolean isWebViewAttached() {
        // Judged by whether the WebView has a parent, independently of the attached flag.
        return webView != null && webView.getParent() != null;
    }

    public void release() {
        if (jsSender != null) {
            jsSender.destroy();
        }
        jsSender = null;

        if (container instanceof IWebRefreshParent) {
            ((IWebRefreshParent) container).setRefreshing(false);
        }
        refreshListener = null;

        // The WebView is destroyed here and cannot be used again, whereas destroy below only
        // blanks and detaches it.
        OkWebUtil.destroyWebView(webView);
        attached = false;
        webView = null;
        // With the proxy gone, setUiController skips bindWebView until setProxy supplies a new
        // one.
        bindingProxy = null;
        container = null;
    }

    public void destroy() {
        if (jsSender != null) {
            jsSender.destroy();
        }
        jsSender = null;

        if (container instanceof IWebRefreshParent) {
            ((IWebRefreshParent) container).setRefreshing(false);
        }
        refreshListener = null;

        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(false);

            // Steps back one entry per loop until the first history entry, then loads about:blank
            // and clears history, so the WebView ends on an empty page.
            while (webView.canGoBack()) {
                webView.goBack();
            }

            webView.loadUrl("about:blank");
            webView.setWebChromeClient(null);
            webView.clearHistory();
        }

        // The WebView is only detached and dereferenced here, not destroyed, and bindingProxy is
        // kept.
        OkWebUtil.removeFromParent(webView);
        attached = false;
        webView = null;
        container = null;
    }

    public void onPause() {
        if (webView == null) {
            return;
        }
        webView.onPause();
    }

    public void onResume() {
        if (webView == null) {
            return;
        }
        webView.onResume();
    }

    @Override
    public void setLoadStrategy(@NonNull IStrategy loadStrategy, boolean keepWebBackground) {
        // Only a WebViewStrategy can supply a WebView, so any other strategy is ignored.
        if (!(loadStrategy instanceof WebViewStrategy)) {
            OkWebLog.error(TAG, "bindWebInstance: has attach WebView, return");
            return;
        }
        if (attached) {
            OkWebLog.info(TAG, "bindWebInstance: has attach WebView, return");
            return;
        }
        BaseWebView webView = ((WebViewStrategy) loadStrategy).getWebView();

        // Rebinding the same WebView keeps the existing jsSender. A different WebView first
        // releases the old one, and that release also sets bindingProxy to null.
        if (webView != null && this.webView == webView) {
            OkWebLog.info(TAG, "bindWebInstance: has bind WebView, return");
            return;
        }
        if (this.webView != null) {
            release();
        }
        attached = false;
        this.webView = webView;
        // A sender is built even when the strategy's WebView is null.
        jsSender = new WebJsSender(webView);
        if (this.webView != null && keepWebBackground) {
            // A transparent background lets whatever is behind the WebView show through the page.
            this.webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setProxy(IBindingProxy bindingProxy) {
        // Only an IWebViewBindingProxy is accepted. Any other proxy, or null, leaves the current
        // one in place.
        if (bindingProxy instanceof IWebViewBindingProxy && this.bindingProxy != bindingProxy) {
            this.bindingProxy = (IWebViewBindingProxy) bindingProxy;
        }
    }

    @Override
    public void setUiController(WebUiController uiController) {
        if (webView == null || uiController == null) {
            OkWebLog.warn(TAG, "setting: return");
            return;
        }
        WebConfig config = uiController.getConfig();
        IX5WebViewExtension ext = webView.getX5WebViewExtension();
        // The layer type is set only when the X5 extension is absent. It is hardware when caching
        // is enabled, and software otherwise, which includes a null config.
        if (ext == null) {
            if (config != null && config.isCacheEnabled()) {
                if (webView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } else {
                if (webView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
        // With no config, going back is forbidden, just as it is when the error page is shown.
        webView.setForbidGoBack(config == null || config.isShowErrorPage());
        webView.addReceivedErrorListener(uiController.getErrorListener());
        webView.addPageLoadingListener(uiController.getPageLoadingListener());
        webView.addChromeClientListener(uiController.getChromeClientListener());

        // bindWebView runs last, after the listeners are registered.
        if (bindingProxy != null) {
            bindingProxy.bindWebView(webView);
        }
    }

    public void addWebView() {
        if (container == null) {
            OkWebLog.info(TAG, "addWebView: web container is null");
            return;
        }
        if (webView == null) {
            OkWebLog.info(TAG, "addWebView: WebView is null, create it");
            WebViewManager manager =
                    (WebViewManager) OkWebManager.getInstance().getInstanceManager("WebView");
            // A missing WebView is taken from the pool of the "WebView" instance manager. The cast
            // assumes that manager is a WebViewManager.
            webView = manager.getWebViewPool().createWebView();
        }

        // Detaching first lets a pooled or previously placed WebView be added again without
        // addView throwing because the child already has a parent.
        OkWebUtil.removeFromParent(webView);

        // Repointing a MutableContextWrapper at the container's context makes the WebView use that
        // context from now on.
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mwp = (MutableContextWrapper) webView.getContext();
            mwp.setBaseContext(container.getContext());
        }

        if (webView != null) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A refresh parent gets the WebView as its refresh view, and pull-to-refresh is
            // enabled only if a listener was stored beforehand. A plain container simply receives
            // the WebView as a child.
            if (container instanceof IWebRefreshParent) {
                ((IWebRefreshParent) container).setRefreshEnabled(false);
                ((IWebRefreshParent) container).setRefreshView(webView);
                if (refreshListener != null) {
                    ((IWebRefreshParent) container).setRefreshEnabled(true);
                    ((IWebRefreshParent) container).setRefreshListener(refreshListener);
                }
            } else {
                container.addView(webView);
            }
            // The stored listener is used once. A second addWebView leaves refresh disabled unless
            // setRefreshListener is called again.
            refreshListener = null;
            attached = true;
        }
    }

    public void setJsModuleProvider(IJsModuleProvider provider) {
        if (webView != null) {
            webView.setJsModuleProvider(provider);
        }
    }

    public void reload(String url) {
        // Without network nothing happens at all, not even a reload of the current page.
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplication().getApplicationContext())) {
            return;
        }
        if (webView != null) {
            // A URL is loaded through BaseWebView.loadPage, while null reloads whatever is
            // currently showing.
            if (url != null) {
                webView.loadPage(url);
            } else {
                webView.reload();
            }
        }
    }

    public void setRefreshListener(IWebRefreshParent.RefreshListener refreshListener) {
        // The listener is only stored here and takes effect at the next addWebView.
        this.refreshListener = refreshListener;
    }
}
