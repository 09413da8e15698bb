/*
 * Adapts a WebViewBinding to the framework's BaseWebAdapter lifecycle. getBinding creates the
 * binding lazily, and most other calls delegate to it when it exists and do nothing otherwise.
 * onActivityCreate is where the WebView is placed, so the binding needs its container by then or
 * addWebView only logs.
 */
package com.tencent.okweb.webview.adapter;

import android.app.Activity;
import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebLog;

public class WebViewAdapter extends BaseWebAdapter {

    public static final String TAG = "WebViewAdapter";

    public WebViewBinding binding;
    public WebViewInstance instance;

    @Override
    public IBinding getBinding(String name) {
        if (binding == null) {
            binding = new WebViewBinding();
        }
        return binding;
    }

    @Override
    public View getView() {
        // Returns null until the WebView sits inside an IWebRefreshParent.
        return binding == null ? null : binding.getRefreshParent();
    }

    @Override
    public void setName(String name) {
        // The name is passed to reload as a URL. reload does nothing without network, and a null
        // name reloads the current page.
        if (binding != null) {
            binding.reload(name);
        }
    }

    @Override
    public IWebInstance getWebInstance() {
        // The instance is created once and then cached, so later changes to the binding do not
        // replace it.
        if (instance == null && binding != null) {
            instance = new WebViewInstance(binding.getWebView());
        }
        return instance;
    }

    @Override
    public void onActivityCreate(Activity context) {
        super.onActivityCreate(context);
        if (binding == null) {
            OkWebLog.error(TAG, "onActivityCreate: wtf, WebView Binding is null, return");
            return;
        }
        binding.addWebView();
    }

    @Override
    public boolean onBackPressed() {
        if (binding != null) {
            // A true result means the WebView stepped back one history entry and consumed the
            // press.
            return binding.goBack();
        }
        return false;
    }

    @Override
    public void onReset() {
        if (binding == null) {
            return;
        }

        View refreshParent = binding.getRefreshParent();
        // A non-null parent is already an IWebRefreshParent, because getRefreshParent returns no
        // other kind, so the cast below succeeds.
        if (refreshParent == null) {
            return;
        }
        ((IWebRefreshParent) refreshParent).setRefreshEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (binding != null) {
            // release also destroys the WebView and drops the proxy, which onRestart's destroy
            // call does not do.
            binding.release();
            binding = null;
        }

        activity = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setJsModuleProvider(IJsModuleProvider provider) {
        if (binding != null) {
            binding.setJsModuleProvider(provider);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (binding != null) {
            binding.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (binding != null) {
            binding.onResume();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (binding != null) {
            binding.destroy();
            binding = null;
        }
    }


    public void setRefreshListener(IWebRefreshParent.RefreshListener listener) {
        if (binding == null) {
            return;
        }
        // Once the WebView is attached, the listener is ignored. Before that it is stored, and
        // addWebView applies it.
        if (!binding.isWebViewAttached()) {
            binding.setRefreshListener(listener);
        }
    }

}
