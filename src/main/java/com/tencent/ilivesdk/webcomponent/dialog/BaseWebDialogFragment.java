/*
 * Hosts a web page inside a platform DialogFragment and ties the web client's life to the
 * fragment's. onCreate reads the url and preload flag from the arguments. onCreateView inflates
 * the subclass layout and lets the subclass find its containers and build its views. initWebPage
 * then builds the client, registers the JavaScript modules, attaches the client to the containers
 * and loads the url. The lifecycle callbacks forward to the adapter, publish or clear the client
 * on WebComponentManager, and send the page a visibilitychange call with state 1 on resume and 0
 * on stop. onDestroyView tears down the client and adapter and nulls them, so a recreated view
 * builds a fresh pair.
 */
package com.tencent.ilivesdk.webcomponent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;

/**
 * The abstract hooks run in a fixed order: getLayoutId, findWebContainer, findContainer and
 * initViews in onCreateView, then addJavascriptInterfaces inside initWebPage, and applyDialogStyle
 * on every resume.
 */
public abstract class BaseWebDialogFragment extends DialogFragment implements IWebParentProxy {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    public final String tag = getClass().getSimpleName();
    public BaseWebClient webClient;
    public BaseWebAdapter webAdapter;
    public FrameLayout frameContainer;
    public FrameLayout webContainer;
    /**
     * Set only when initWebPage succeeds in onCreateView; otherwise it stays null and onResume
     * passes null to applyDialogStyle.
     */
    public Dialog dialog;
    public String url;
    public BaseWebView webView;
    /**
     * Read from the mPreload argument in onCreate; stays false when no arguments are set.
     */
    public boolean preload = false;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void applyDialogStyle(Dialog dialog);

    public abstract void addJavascriptInterfaces();

    public abstract FrameLayout findContainer(View view);

    public abstract FrameLayout findWebContainer(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info(tag, "onCreate");
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            preload = bundle.getBoolean("mPreload");
        }
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.AppDialog);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Log.i(tag, "into onCreateView");
        int resId = getLayoutId();
        // Returning null here skips all web setup, so webClient and webAdapter stay null for the
        // rest of the fragment's life.
        if (resId == 0) {
            LogUtil.verbose(tag, "layout id is cannot 0");
            return null;
        }
        // Inflated without a parent, so the window that hosts the view decides its size.
        View view = inflater.inflate(resId, null);
        this.webContainer = findWebContainer(view);
        this.frameContainer = findContainer(view);
        initViews(view);
        // Checked after initViews, so initViews still runs on a layout that lacks the web
        // container before this throws.
        if (this.webContainer == null) {
            throw new IllegalArgumentException("web container is cannot null");
        }

        // On failure the view is still returned, but it shows no page and the touch-outside cancel
        // below is not set.
        if (!initWebPage(preload, url)) {
            return view;
        }

        dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        LogUtil.info("InfoWebViewDialog", "onCreateView end");
        return view;
    }

    public boolean initWebPage(boolean preload, String url) {
        // An existing adapter means the page is already set up, and returning true stops a second
        // client from being built. onDestroyView clears the adapter, so a recreated view sets up
        // again.
        if (webAdapter != null) {
            return true;
        }
        LogUtil.verbose(tag, "[deeplink] initWebPage called");
        // The url from the arguments wins; the parameter is used only when no argument url was
        // given.
        if (TextUtils.isEmpty(this.url)) {
            this.url = url;
        }

        // Must run before any registerJSModule call, because registerJSModule reads webClient's
        // module provider.
        initWebClient();

        // Registered before the subclass modules. A subclass module with the same name therefore
        // replaces it, because registerJSModule clears earlier providers for that name.
        registerJSModule(new ReportJavascriptInterface(webClient));
        addJavascriptInterfaces();

        this.webAdapter = webClient.getAdapter();
        // A null adapter means the client made no wrapper; in that case the page is neither
        // attached nor loaded.
        if (this.webAdapter == null) {
            LogUtil.verbose(tag, "create wrapper failed");
            return false;
        }

        webClient.attach(frameContainer, webContainer);
        webClient.loadUrl(this.url);
        return true;
    }


    /**
     * Builds the client for the current url with this fragment as parent proxy, which supplies
     * getWebConfig, the fragment manager and the activity.
     */
    private void initWebClient() {
        webClient = WebBuilder.create(url, this)
                .setJsModuleRegistry(new BaseJSModuleRegistry())
                .setBindingProxyCreator(new BindingProxyCreator() {
                    @Override
                    public IBindingProxy createProxy(BaseWebAdapter adapter) {
                        // only WebView based adapters hand their view back to this dialog
                        if (adapter instanceof WebViewAdapter) {
                            return new IWebViewBindingProxy() {
                                @Override
                                public void bindWebView(BaseWebView webView) {
                                    // Keeps the created view on the fragment. For any other
                                    // adapter no proxy is made, and webView stays null.
                                    BaseWebDialogFragment.this.webView = webView;
                                }

                                @Override
                                public IWebRefreshParent getRefreshParent() {
                                    return null;
                                }
                            };
                        }
                        return null;
                    }
                })
                .build();
    }

    @Override
    public WebConfig getWebConfig() {
        // Turns the cache and the progress display on and hides the toolbar; HalfSizeWebviewDialog
        // overrides this to show the toolbar.
        WebConfig webConfig = new WebConfig.Builder()
                .setCacheEnabled(true)
                .setShowProgress(true)
                .setHideToolbar(true)
                .build();
        return webConfig;
    }


    @Override
    public FragmentManager getFragmentManager2() {
        // Returns null while the fragment is not attached to an activity.
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getFragmentManager();
        }
        return null;
    }

    @Override
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        // Always null, because this fragment uses the platform fragment classes and not the
        // androidx ones.
        return null;
    }




    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is logged and swallowed, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same handling as dismiss: any exception is logged, not thrown.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }


    @Override
    public void onDestroy() {
        LogUtil.info(tag, "into onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.info(tag, "into onDestroyView");
        super.onDestroyView();

        // The adapter is destroyed first, then the client. Both are nulled so that initWebPage's
        // early return does not reuse a torn-down pair when the view is recreated.
        if (webAdapter != null) {
            webAdapter.onDestroy();
        }
        if (webClient != null) {
            webClient.destroy();
        }
        webClient = null;
        webAdapter = null;
    }

    @Override
    public void onPause() {
        LogUtil.info(tag, "into onPause");
        super.onPause();
        if (webAdapter != null) {
            webAdapter.onFinish();
        }

        // Clears the shared client while the dialog is paused; onResume publishes it again.
        WebComponentManager.getInstance().clearWebClient();
    }

    @Override
    public void onResume() {

        LogUtil.info(tag, "into onResume");
        super.onResume();
        // Reapplied on every resume, so the window style is recomputed each time the dialog
        // returns to the front. dialog may be null here, and the subclass styles check for that.
        applyDialogStyle(dialog);
        if (webAdapter != null) {
            webAdapter.onStop();
        }
        // Publishes null when no client was built.
        WebComponentManager.getInstance().setWebClient(webClient);
        // A zero layout id builds no web client, so there is no page to tell.
        if (webClient == null) {
            return;
        }
        // tell the page it is visible again
        String callback = webClient.getCallback("visibilitychange");
        // Call id 0 with no callback makes this a one-way notice. The function name is the
        // callback that webClient returns for visibilitychange.
        JSCallDispatcher.of(webClient.getJsSender())
                .putParam("state", 1)
                .setFunctionName(callback)
                .setCallId(0)
                .setNeedsCallback(false)
                .send();
    }

    @Override
    public void onStart() {
        LogUtil.info(tag, "into onStart");
        super.onStart();
        if (webAdapter != null) {
            webAdapter.onStart();
        }
    }

    @Override
    public void onStop() {
        LogUtil.info(tag, "into onStop");
        super.onStop();
        if (webAdapter != null) {
            webAdapter.onResume();
        }
        // Without a client there is no page to notify.
        if (webClient == null) {
            return;
        }
        // tell the page it is hidden
        String callback = webClient.getCallback("visibilitychange");
        JSCallDispatcher.of(webClient.getJsSender())
                .putParam("state", 0)
                .setFunctionName(callback)
                .setCallId(0)
                .setNeedsCallback(false)
                .send();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays 0 when the show throws; otherwise it holds the value returned by super.show.
        int ret = 0;
        try {
            ret = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Clears any providers already stored under the module's name, then registers a lazy provider
     * that always returns this same instance, so the last registration for a name wins. Needs
     * webClient, so call it only after initWebClient.
     */
    public void registerJSModule(final BaseJSModule module) {
        if (webClient.getJsModuleProvider().getProviders(module.getModuleName()) != null) {
            webClient.getJsModuleProvider().getProviders(module.getModuleName()).clear();
        }
        webClient.getJsModuleProvider().registerJsModuleLazy(module.getModuleName(), new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return module;
            }
        });
    }


    @Override
    public void finish2() {
        // Closing from the web side allows state loss, so it also works after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }
}
