/*
 * Wraps the X5 WebView so that every load method refuses to run once destroyed is set, and loadUrl
 * and postUrl pass the URL through rewriteUrl first. Construction installs a fixed chrome-client
 * proxy, a BaseWebViewClient (from the subclass or a DefaultWebClient fallback), a JavaScript
 * object that reports the front-end load state, and an offline package shared with that client.
 * loadPage chooses between the offline package and a plain load. destroy tears these pieces down
 * in order and leaves the view permanently unusable.
 */
package com.tencent.okweb.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.offline.IOfflinePackage;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.js.IJsBridgeListener;
import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public abstract class BaseWebView extends WebView {

    public final static String TAG = "Ok_WebView_inner";

    /**
     * Set only by destroy and never cleared, so a destroyed view stays unusable; every load
     * override checks it first.
     */
    public boolean destroyed = false;  //是否已经销毁的标记，防止销毁后再次调用loadUrl执行相关逻辑
    /**
     * Read by canGoBack; when true, back navigation is reported as unavailable even if history
     * exists.
     */
    public boolean forbidGoBack = false;   //禁止回退到上一个web界面的标记
    /**
     * Written from JavaScript through PreloadJavascriptInterface and read via isFrameLoaded;
     * volatile so a write made on the thread running the script callback is visible to readers on
     * other threads.
     */
    public volatile boolean frameLoaded = false;   //js调用，标记前端是否加载完毕

    /**
     * Created on the first setWebChromeClient call (made from initWebView) and never replaced;
     * only the client it wraps changes.
     */
    public WebChromeClientProxy chromeClientProxy;
    /**
     * Set to null by destroy, so the listener and provider setters below check it before use.
     */
    public BaseWebViewClient webViewClient;
    public IJsBridgeListener jsBridgeListener; //js bridge监听者，当js调用jsbirdge时会进行回调

    /**
     * The same instance is handed to webViewClient, so page loads and request interception use one
     * package; it stays null if the manager returns none.
     */
    public IOfflinePackage offlinePackage;

    public BaseWebView(Context context) {
        super(context);
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Runs from every constructor; the chrome proxy and the client are installed before the
     * preload interface is added and before the offline package is obtained and passed to the
     * client.
     */
    private void initWebView() {

        // Passing null creates the permanent proxy with no wrapped client yet.
        setWebChromeClient(null);   //初始化内部的WebChromeClient代理

        //webview client初始化
        webViewClient = createWebViewClient();
        // createWebViewClient runs inside the base constructor, before a subclass's own field
        // initializers, so an override must not rely on them; a null result falls back to
        // DefaultWebClient.
        if (null == webViewClient) {
            webViewClient = new DefaultWebClient(this);
        }
        setWebViewClient(webViewClient);

        removeUnsafeJavascriptInterfaces();
        MemoryLeakHelper.fixAccessibilityState(this.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposed only on API 17 and above, where scripts can reach only methods annotated
            // with @JavascriptInterface.
            addJavascriptInterface(new PreloadJavascriptInterface(), "__webview_preload");   //前端会主动回调，以表示前端页面是否加载完毕
        }
        offlinePackage = OkWebManager.getInstance().getOfflineManager().obtainOfflinePackage(this);
        webViewClient.setOfflinePackage(offlinePackage);
    }

    /**
     * Hook for subclasses; returning null selects DefaultWebClient.
     */
    public abstract BaseWebViewClient createWebViewClient();

    private void removeUnsafeJavascriptInterfaces() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //移除不安全的系统接口
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * 子类实现，用于对url进行重新定义，默认不做处理
     *
     * @param originUrl 原始的请求链接
     * @return 重新定义后的链接
     */
    public String rewriteUrl(String originUrl) {
        return originUrl;
    }

    /**
     * 加载页面，重置内部client的状态，离线包可用时通过离线包加载
     *
     * @param url
     */
    public void loadPage(String url) {
        // Empty URLs are dropped with the same warning as loads after destroy.
        if (TextUtils.isEmpty(url) || destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        // Resets the client's ready flag before every page load.
        webViewClient.reset();
        // The offline path is off whenever DebugSetting.enableLog is on; otherwise a package
        // missing at construction is requested again here.
        if (!DebugSetting.enableLog && offlinePackage == null) {
            offlinePackage = OkWebManager.getInstance().getOfflineManager().obtainOfflinePackage(this);
        }
        if (!DebugSetting.enableLog && offlinePackage != null) {
            OkWebLog.info(TAG, "load url with check offline package");
            // The package is reset before each load and then performs the load itself instead of
            // loadUrl.
            offlinePackage.reset();
            offlinePackage.loadUrl(url);
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        // Every URL load passes through rewriteUrl; the default returns it unchanged.
        super.loadUrl(rewriteUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (TextUtils.isEmpty(url) || destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        super.loadUrl(rewriteUrl(url), additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Unlike the URL loads, data loads are not checked for empty input and skip rewriteUrl.
        if (destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (TextUtils.isEmpty(url) || destroyed) {
            OkWebLog.warn(TAG, "ignore load url after destroy");
            return;
        }
        super.postUrl(rewriteUrl(url), postData);
    }

    /**
     * Declared final so a subclass cannot bypass the forbidGoBack check.
     */
    @Override
    public final boolean canGoBack() {
        if (forbidGoBack) {
            //如果设置禁止回退的标记存在
            return false;
        }
        return super.canGoBack();
    }

    @Override
    public void destroy() {
        // Marked first so any load triggered during teardown is ignored.
        destroyed = true;
        // Captured before the base context is swapped below; the swap and the Samsung cleanup both
        // use its application context.
        Context context = this.getContext();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        removeAllViews();

        // Removes the preload object added in initWebView, along with an interface named
        // "Concurrent".
        removeJavascriptInterface("__webview_preload");
        removeJavascriptInterface("Concurrent");

        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(false);
        }
        // release clears the client's listeners and references; nulling the field turns the later
        // listener and provider setters into no-ops.
        if (webViewClient != null) {
            webViewClient.release();
            webViewClient = null;
        }

        if (offlinePackage != null) {
            offlinePackage.destroy();
        }
        // Goes through the override below, which passes null to the superclass.
        this.setWebViewClient(null);

        // When the view was built on a MutableContextWrapper, as DefaultWebViewCreator does, its
        // base is pointed at the application context so the view stops referencing the earlier
        // context.
        if (this.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) this.getContext()).setBaseContext(context.getApplicationContext());
        }

        try {
            // The reflective listener cleanup runs only on Samsung devices at API 21 or above; an
            // exception from it or from super.destroy is logged, not thrown.
            if (Build.BRAND.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MemoryLeakHelper.clearAccessibilityListeners(context.getApplicationContext());
                MemoryLeakHelper.clearDisplayListeners(context.getApplicationContext());
            }
            super.destroy();
        } catch (Exception e) {
            OkWebLog.logException(e);
        }
    }

    /**
     * 设置禁止回退到上一个导航
     *
     * @param forbidGoBack
     */
    public final void setForbidGoBack(final boolean forbidGoBack) {
        this.forbidGoBack = forbidGoBack;
    }

    /**
     * 添加loading状态的监听
     *
     * @param l
     */
    public final void addPageLoadingListener(OnPageLoadingListener l) {
        // Has no effect after destroy, since webViewClient is then null.
        if (webViewClient != null) {
            webViewClient.addPageLoadingListener(l);
        }
    }

    /**
     * 添加web内核接收到error状态的监听
     *
     * @param l
     */
    public final void addReceivedErrorListener(IReceivedError l) {
        if (webViewClient != null) {
            webViewClient.addReceivedErrorListener(l);
        }
    }

    /**
     * 添加对web内核返回的WebChromeClient状态的监听
     *
     * @param l
     */
    public final void addChromeClientListener(ChromeClientListener l) {
        // The proxy exists from construction on, so the listener is always forwarded to it.
        if (chromeClientProxy != null) {
            chromeClientProxy.addListener(l);
        }
    }

    @Override
    public final void setWebViewClient(WebViewClient client) {
        // A client that is not a BaseWebViewClient is not installed: a fresh DefaultWebClient
        // bound to this view takes its place, its callbacks never run, and the webViewClient field
        // is left unchanged.
        if (null == client) {
            super.setWebViewClient(null);
        } else if (!(client instanceof BaseWebViewClient)) {
            // 如果不是BaseWebViewClient，包装一下进来
            super.setWebViewClient(new DefaultWebClient(this));
        } else {
            // 如果是BaseWebViewClient，直接设置进去
            super.setWebViewClient(client);
        }
    }

    @Override
    public final void setWebChromeClient(WebChromeClient client) {
        // The first call installs the proxy with the superclass; later calls only swap the wrapped
        // client, and null clears it.
        if (chromeClientProxy == null) {
            // 初始化一个webview代理，该代理不可被更换，只会更换里面真实的chromeclient代理
            chromeClientProxy = new WebChromeClientProxy();
            super.setWebChromeClient(chromeClientProxy);
        }
        chromeClientProxy.setWrappedClient(client);
    }

    public final void setJsModuleProvider(IJsModuleProvider provider) {
        if (webViewClient != null) {
            webViewClient.setJsModuleProvider(provider);
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final boolean isFrameLoaded() {
        return frameLoaded;
    }

    public void setJsBridgeListener(IJsBridgeListener jsBridgeListener) {
        this.jsBridgeListener = jsBridgeListener;
    }

    public IJsBridgeListener getJsBridgeListener() {
        return jsBridgeListener;
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        //判断当前是否使用的是X5内核
        if (null == getX5WebViewExtension()) {
            super.setLayerType(layerType, paint);
            if (DebugSetting.enableDebug) {
                Toast.makeText(getContext(), "使用系统Webview", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (DebugSetting.enableDebug) {
                Toast.makeText(getContext(), "使用X5 Webview", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exposed to scripts as "__webview_preload"; the private constructor limits instances to those
     * created by BaseWebView.
     */
    public class PreloadJavascriptInterface {

        private PreloadJavascriptInterface() {
        }

        @JavascriptInterface
        public void setFrameLoadState(boolean loaded) {
            //前端回调调用，标记是否加载完毕
            OkWebLog.info("LOAD_TAG", "setFrameLoadState: call from js");
            frameLoaded = loaded;
        }
    }
}
