/*
 * Holds process-wide web component state: the injected adapter, the application context and the
 * current web client. It also sets up the OkWeb framework. setComponentAdapter must be called
 * before init2 and before any getter that forwards to the adapter, since those read the adapter
 * field directly. init2 passes cookie syncing, the web view creator, the JS module provider and
 * the device and app ids to OkWeb. A page's client is stored with setWebClient so onShareEvent can
 * send share results to the page's JavaScript callback, and clearWebClient drops it.
 */
package com.tencent.ilivesdk.webcomponent;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebCookieInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.cookie.ICookie;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.DefaultJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.webview.DefaultWebViewCreator;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

public class WebComponentManager implements WebInterface {

    public static final String TAG = "WebComponentManager";
    /**
     * Created eagerly; the field is public and not final, so getInstance returns whatever it holds
     * at the time of the call.
     */
    public static WebComponentManager INSTANCE = new WebComponentManager();
    public BaseWebClient webClient;
    public WebComponentAdapter adapter;
    public OkWebConfiguration webConfiguration;
    public Context context;

    public static WebComponentManager getInstance() {
        return INSTANCE;
    }


    public HostProxyInterface getHostProxy() {
        return adapter.getHostProxy();
    }

    public ActivityLifeService getActivityLifeService() {
        return adapter.getActivityLife();
    }

    public Context getContext() {
        // Null until init2 runs; StartWebViewHelper uses it to build the WebActivity component and
        // to set intent classes.
        return context;
    }

    public ImageLoaderInterface getImageLoader() {
        return adapter.getImageLoader();
    }

    public JavascriptInterfaceAdapter getJavascriptInterfaceAdapter() {
        return adapter.getJavascriptAdapter();
    }

    public ToastInterface getToast() {
        return adapter.getToastInterface();
    }

    public long getUid() {
        return adapter.getUid();
    }

    public void clearWebClient() {
        webClient = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setComponentAdapter(WebComponentAdapter adapter) {
        this.adapter = adapter;
    }

    public void onShareEvent(Bundle bundle) {
        // A missing client, bundle or callback name is logged and ends the call without sending
        // anything to JavaScript.
        if (webClient == null) {
            LogUtil.verbose(TAG, "web ShareEvent webClient is null");
            return;
        }
        if (bundle == null) {
            LogUtil.verbose(TAG, "web ShareEvent data is null");
            return;
        }
        String callback = bundle.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            LogUtil.verbose(TAG, "web ShareEvent callback is null");
            return;
        }
        // Both values default to -1 when the key is absent.
        int shareSuccess = bundle.getInt("share_success", -1);
        int share_source = bundle.getInt("share_source", -1);
        LogUtil.verbose("multiview", "web ShareEvent，callback = " + callback + " shareSuccess = " + shareSuccess + " shareSource = " + share_source);
        // Only share_success == 0 reports shareResult 0; any other value, including the -1
        // default, reports 1. shareSource is passed through either way, with call id 0 and no
        // reply expected.
        if (shareSuccess == 0) {
            JSCallDispatcher.of(webClient.getJsSender())
                    .setFunctionName(callback)
                    .setCallId(0)
                    .setNeedsCallback(false)
                    .putParam("shareResult", 0)
                    .putParam("shareSource", share_source)
                    .send();
        } else {
            JSCallDispatcher.of(webClient.getJsSender())
                    .setFunctionName(callback)
                    .setCallId(0)
                    .setNeedsCallback(false)
                    .putParam("shareResult", 1)
                    .putParam("shareSource", share_source)
                    .send();
        }
    }

    public void setWebClient(BaseWebClient client) {
        webClient = client;
    }

    /**
     * setComponentAdapter must be called first, because the logger, device id and app id come from
     * the adapter. appContext must be an Application, or the cast below throws
     * ClassCastException.
     */
    @Override
    public void init2(Context appContext) {
        context = appContext;
        LogUtil.setLogger(adapter.getLogInterface());
        OkWebConfiguration.Builder builder = new OkWebConfiguration.Builder((Application) appContext)
                .setCookie(new ICookie() {
                    @Override
                    public void setCookie(String domain) {
                        // OkWeb calls this with a domain to push cookies into the web view, while
                        // getCookie always hands back an empty string.
                        syncCookies(domain);
                    }

                    @Override
                    public String getCookie() {
                        return getDefaultCookie();
                    }
                })
                // webview实现接口
                .setWebViewCreator(new DefaultWebViewCreator())
                .setJsModuleProviderCreator(new IJsModuleProviderCreator() {
                    @Override
                    public IJsModuleProvider create() {
                        return new DefaultJsModuleProvider();
                    }
                })
                .setChannel(adapter.getGeneralInfo().getDeviceId(), adapter.getGeneralInfo().getAppId())
        ;

        OkWebManager.getInstance().init(builder.build());
    }

    private String getDefaultCookie() {
        // 默认cookie设置为空
        return "";
    }

    /**
     * 同步本地cookie至Webview中
     */
    private void syncCookies(String domain) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // All cookies for every domain are wiped first, so after this call the web view holds only
        // the adapter's cookies for this domain.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        List<String> cookies = new ArrayList<String>();
        WebCookieInterface cookieInterface = adapter.getCookieInterface();
        // With no cookie interface the list stays empty, so the web view ends up with no cookies
        // at all.
        if (cookieInterface != null) {
            cookieInterface.getCookies(domain, cookies);
            adapter.getLogInterface().debug(TAG, cookies.toString());
        }

        for (String cookie : cookies) {
            // Each string is passed to setCookie unchanged for the given domain.
            cookieManager.setCookie(domain, cookie);
        }
        cookieManager.removeExpiredCookie();
        // Relies on the createInstance call at the top of this method having set up the sync
        // manager.
        CookieSyncManager.getInstance().sync();
    }
}
