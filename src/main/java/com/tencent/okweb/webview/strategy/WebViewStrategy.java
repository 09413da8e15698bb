/*
 * Base strategy that holds one pooled WebViewBean at a time. loadWebViewBean first uses
 * checkUsePreloadFrame to decide whether a preloaded frame may be used, then asks the WebView
 * manager's pool for a bean. Its callback stores the bean, whether the bean's frame was ready, and
 * the fetch mode. load runs the interceptors, sets cookies and reports the url for statistics. It
 * then either loads the url directly or passes it and the offline js code to window.__startLoad,
 * and after loading it asks the pool to prepare the next bean.
 */
package com.tencent.okweb.webview.strategy;

import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.interceptor.InterceptorImpl;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.manager.WebViewManager;

import java.util.List;

public abstract class WebViewStrategy extends BaseStrategy
{
    public WebViewBean webViewBean;

    //for bid
    public boolean useLoadFrame = false;
    /**
     * Stays -1 until a fetch completes; it then holds MODE_NO_LOAD or MODE_LOAD, which selects the
     * pool list to refill.
     */
    public int fetchMode = -1;
    public String bid;

    public WebViewStrategy(PreloadConfig config, String url)
    {
        // A null config falls back to PreloadConfig.create(); bid stays null when the url is null
        // or has no _bid parameter.
        this.config = config == null ? PreloadConfig.create() : config;
        this.name = url;

        if(this.name != null)
            bid = Uri.parse(this.name).getQueryParameter("_bid");
    }

    @Override
    public void setUserVisible(boolean userVisible)
    {
        // hasLoadUrl is read by isCached and the setVisible checks as "this bean already holds a
        // page".
        if(webViewBean != null)
            webViewBean.hasLoadUrl = userVisible;
    }

    @Override
    public BaseWebView getWebView()
    {
        return webViewBean != null ? webViewBean.webView : null;
    }

    @Override
    public boolean isCached()
    {
        // True only while a bean is held that has not loaded a url yet.
        return webViewBean != null && !webViewBean.hasLoadUrl;
    }


    public void clearBean()
    {
        webViewBean = null;
    }


    private static boolean setUseLoadFrame(WebViewStrategy strategy, boolean isUseLoadFrame)
    {
        strategy.useLoadFrame = isUseLoadFrame;
        return strategy.useLoadFrame;
    }

    private void loadUrlDirect(String url)
    {
        if(webViewBean == null || webViewBean.webView == null)
        {
            setUserVisible(false);
            return;
        }

        webViewBean.webView.loadPage(url);
        setUserVisible(true);
        if(DebugSetting.enableDebug)
        {
            Toast.makeText(OkWebManager.getInstance().getContext(), "使用loadUrl方式", Toast.LENGTH_SHORT).show();
        }
    }

    public long getLoadStartTime()
    {
        // Returning 0 makes schedulePreload fall back to DEFAULT_DELAY.
        return 0L;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    /**
     * @param policy, if true, check whether the preloaded frame can be used
     * @param url, url to check
     */
    public final void loadWebViewBean(boolean policy, String url)
    {
        OkWebLog.info("LOAD_TAG", "loadWebViewBean start, url is " + name);
        // If policy is false, or the url fails the preload checks, the pool is asked for a blank
        // bean.
        boolean needOffline = policy;
        if(needOffline)
            needOffline = checkUsePreloadFrame(url);

        WebViewManager manager = (WebViewManager) OkWebManager.getInstance().getInstanceManager("WebView");
        // The pool's fetchBean invokes this callback before returning, so webViewBean is set when
        // this method ends.
        manager.getWebViewPool().fetchBean(needOffline,  new WebViewPool.FetchWebViewListener()
        {
            @Override
            public void onBeanFetched(WebViewBean userRequestBean, boolean isUseCache, int solution)
            {
                OkWebLog.info("LOAD_TAG", "loadWebViewBean end, url is " + name);
                webViewBean = userRequestBean;
                setUseLoadFrame(WebViewStrategy.this, isUseCache);
                fetchMode = solution;
            }
        });
    }

    /**
     * check use load frame mode:
     * 1. not debug && url not null && SDK_INT > 20
     * 2. url has the preload flag and a bid
     * 3. offline js code exists for the bid
     *
     * @param url load url
     * @return true if need preload web page, other false
     */
    public boolean checkUsePreloadFrame(String url)
    {
        // Frame preloading is off while logging is enabled, for a null url, or below API 21.
        boolean isUseLoadFrame = (!DebugSetting.enableLog) && (url != null) && (Build.VERSION.SDK_INT > 20);
        OkWebLog.info("WebStrategy", "checkUsePreloadFrame: 0, isUseLoadFrame is " + isUseLoadFrame);
        if(!isUseLoadFrame)
            return false;

        Uri uri = Uri.parse(url);
        // For example, a url with _webviewpreload=1 and any _bid passes; _webviewpreload=0 or a
        // missing _bid fails.
        isUseLoadFrame = "1".equals(uri.getQueryParameter("_webviewpreload")) && (uri.getQueryParameter("_bid") != null);
        OkWebLog.info("WebStrategy", "checkUsePreloadFrame: 1, isUseLoadFrame is " + isUseLoadFrame);
        if(!isUseLoadFrame)
            return false;

        // The last step requires offline js code for that bid.
        isUseLoadFrame = OkWebManager.getInstance().getOfflineManager().getBizJsCode(uri.getQueryParameter("_bid")) != null;
        OkWebLog.info("WebStrategy", "checkUsePreloadFrame: 2, isUseLoadFrame is " + isUseLoadFrame);
        return isUseLoadFrame;
    }


    @Override
    public final void load(String url, List<Interceptor> interceptors)
    {
        OkWebLog.info("LOAD_TAG", "start load page");
        // Without a WebView nothing is loaded and no preload is scheduled.
        if(webViewBean == null || webViewBean.webView == null)
        {
            OkWebLog.info("LOAD_TAG", "can not load page");
            setUserVisible(false);
            return;
        }

        //onInterceptorFirst
        if(interceptors != null && interceptors.size() > 0)
        {
            // Runs the interceptor chain on the url, starting at index 0, before cookies are set.
            new InterceptorImpl(interceptors, 0).proceed(url);
        }

        //set cookie
        OkWebManager.getInstance().getCookieManager().setCookie(url);

        final long startLoadTime = getLoadStartTime();

        //数据统计
        ((WebViewManager) OkWebManager.getInstance().getInstanceManager("WebView")).getCgiDataManager().preload(webViewBean.webView, url);

        // Direct loading is used when no finished frame was fetched.
        if(!useLoadFrame)
        {
            OkWebLog.info("LOAD_TAG", "isUseLoadFrame is false, just loadUrl");
            loadUrlDirect(url);
            setUserVisible(true);
            ((WebViewManager)OkWebManager.getInstance().getInstanceManager("WebView")).getWebViewPool().schedulePreload(fetchMode == WebViewPool.MODE_LOAD, startLoadTime);
            return;
        }

        // Uses the bid parsed from this strategy's own url, not from the url passed to load.
        String mBizJsCode = OkWebManager.getInstance().getOfflineManager().getBizJsCode(bid);
        if(mBizJsCode == null)
        {
            OkWebLog.info("LOAD_TAG", "mBizJsCode is null, just loadUrl");
            loadUrlDirect(url);
            setUserVisible(true);
            ((WebViewManager)OkWebManager.getInstance().getInstanceManager("WebView")).getWebViewPool().schedulePreload(fetchMode == WebViewPool.MODE_LOAD, startLoadTime);
            return;
        }

        OkWebLog.info("LOAD_TAG", "parseLoadFinish: use js inject");
        // Hands the url and offline code to the preloaded frame's window.__startLoad instead of
        // navigating.
        loadWithJsInject(mBizJsCode, url);
        ((WebViewManager)OkWebManager.getInstance().getInstanceManager("WebView")).getWebViewPool().schedulePreload(fetchMode == WebViewPool.MODE_LOAD, startLoadTime);

    }

    private void loadWithJsInject(String offlineJsCode, String url)
    {
        //escape the url so it stays inside the js string literal
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so a url such as a'b becomes a\'b
        // inside the single-quoted argument.
        String startLoadCode = "window.__startLoad('" + safeUrl + "','" + offlineJsCode + "')";

        // The result callback is null, so the script's return value is ignored.
        webViewBean.webView.evaluateJavascript(startLoadCode, null);

        setUserVisible(true);
        if(DebugSetting.enableDebug)
        {
            Toast.makeText(OkWebManager.getInstance().getContext(), "使用注入JS方式", Toast.LENGTH_SHORT).show();
        }
    }

}
