/*
 * Holds the state shared by web page clients: config, UI controller, adapter, binding, JS module
 * provider and registry, and a callback map shared with the adapter. Callers run initWithUrl
 * first, which creates the UI controller and adapter. They then call attach, which needs binding,
 * config and parentProxy already set. JS module registration runs on OkWebThread and is fenced by
 * destroyCount, so a destroy between posting and running cancels it. destroy leaves adapter and
 * uiController in place.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.DefaultJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public abstract class BaseWebClient implements IWebClient {
    public static final String TAG = "BaseWebClient";

    public WebParentProxy parentProxy;

    public WebConfig config;

    public BaseWebAdapter adapter;

    public String url;

    public String loadedUrl;

    public WebUiController uiController;

    public ViewGroup rootView;

    public ViewGroup contentView;

    public IBinding binding;

    public IJsModuleProvider jsModuleProvider;

    public IJSModuleRegistry jsModuleRegistry;

    public Map<String, String> callbacks = new HashMap<>();

    /**
     * Read and written only while holding this client's monitor.
     */
    private int destroyCount;

    public BaseWebClient() {

    }

    @Override
    public final void attach(ViewGroup rootView, ViewGroup container) {
        this.rootView = rootView;
        this.contentView = container;
        // binding and config are dereferenced before any check, so both must be set before attach.
        // The adapter null check below comes after the binding is already attached.
        binding.attachTo(container, config.isKeepAlive());
        if(adapter == null){
            OkWebLog.error(TAG,"Web Adapter is can not null");
            return;
        }
        // Runs only with a non-null adapter. The adapter receives the Activity from parentProxy,
        // then the UI controller builds its components around the root and content views.
        adapter.onActivityCreate(parentProxy.getActivity());
        uiController.initComponents(this.rootView, this.contentView, this);
        binding.setUiController(uiController);
    }

    public abstract void init();

    /**
     * Sets both url and loadedUrl. The UI controller and adapter are created only if absent, so a
     * reused client keeps its existing ones.
     */
    public final void initWithUrl(String url) {
        this.url = url;
        loadedUrl = url;

        if (uiController == null) {
            uiController = new WebUiController(config, url);
        }

        if (adapter == null) {
            // An app-registered factory wins; without one, the default factory supplies the
            // adapter.
            IFactory factory = OkWebManager.getInstance().getFactory();
            if (factory == null) {
                adapter = DefaultWebAdapterFactory.createDefault(this.url);
            } else {
                adapter = factory.create(this.url);
            }
        }

        // Hands over this client's map itself, so callbacks added later by putCallback are visible
        // to the adapter.
        adapter.setCallbacks(callbacks);
    }

    @Override
    public final IJsSender getJsSender() {
        if (binding != null) {
            return binding.getJsSender();
        }

        return null;
    }

    @Override
    public final boolean canGoBack() {
        if (uiController != null) {
            // Delegates to the UI controller with the adapter; returns false when no controller
            // exists yet.
            return uiController.handleBackPressed(adapter);
        }

        return false;
    }

    @Override
    public final void putCallback(String method, String responseCallback) {
        if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(responseCallback)) {
            OkWebLog.info(TAG, "putCallback: name is " + method + ", callback is " + responseCallback);
            callbacks.put(method, responseCallback);
        }
    }

    @Override
    public final String getCallback(String method) {
        // Returns null when method is empty, when destroy has nulled the map, or when no callback
        // was stored.
        if (!TextUtils.isEmpty(method) && callbacks != null && callbacks.size() != 0) {
            return callbacks.get(method);
        }

        return null;
    }

    @Override
    public final void onPause() {
        if (uiController != null) {
            uiController.onPageLoadingComplete();
        }
    }

    @Override
    public final void onResume() {
        if (uiController != null) {
            uiController.onPageLoadingBegin();
        }
    }

    @Override
    public final WebConfig getConfig() {
        return config;
    }

    @Override
    public void destroy() {
        // releaseJsModuleRegistry bumps destroyCount, so a registration still queued on
        // OkWebThread is skipped. The provider is reset before it is dropped.
        if (parentProxy != null) {
            parentProxy.release();
        }
        parentProxy = null;
        releaseJsModuleRegistry();
        contentView = null;
        rootView = null;
        binding = null;
        releaseJsModuleProvider();
        if (callbacks != null) {
            callbacks.clear();
        }
        callbacks = null;
    }

    /**
     * Drops the module registry; a registration posted before this finds the count changed and
     * is skipped.
     */
    final synchronized void releaseJsModuleRegistry() {
        destroyCount++;
        jsModuleRegistry = null;
    }

    public final void releaseJsModuleProvider() {
        if (jsModuleProvider != null) {
            jsModuleProvider.reset();
        }

        jsModuleProvider = null;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final WebParentProxy getParentProxy() {
        return parentProxy;
    }

    @Override
    public final void showNetworkError() {
        if (uiController != null) {
            uiController.onReceivedTitle("网络异常, 请点击刷新");
        }
    }

    @Override
    public final BaseWebAdapter getAdapter() {
        return adapter;
    }

    @Override
    public final void addObserver(Observer observer) {
        if (uiController != null) {
            uiController.setObserver(observer);
        }
    }

    @Override
    public final void setLoadingEnabled(boolean animated) {
        if (uiController != null) {
            // Passes the animated flag and the adapter to the UI controller; does nothing while
            // uiController is null.
            uiController.loadUrl(animated, adapter);
        }
    }

    public final IJsModuleProvider createJsModuleProvider() {
        // Uses the app's provider creator when one is registered, else DefaultJsModuleProvider.
        // The provider is returned at once, and its registration happens later on OkWebThread.
        IJsModuleProviderCreator creator = OkWebManager.getInstance().getJsModuleProviderCreator();
        final IJsModuleProvider provider;
        if (creator == null) {
            provider = new DefaultJsModuleProvider();
        } else {
            provider = creator.create();
        }

        provider.setWebClient(BaseWebClient.this);
        // The generation is captured under the lock so it pairs with the increment in
        // releaseJsModuleRegistry.
        final int generation;
        synchronized (this) {
            generation = destroyCount;
        }

        OkWebThread.postWithPriority(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseWebClient.this) {
                    // Example: the count is 0 when captured, then destroy runs and makes it 1, so
                    // the task sees 0 != 1 and registers nothing. Otherwise the registry is
                    // created lazily and the provider added.
                    if (generation != destroyCount) {
                        return;
                    }
                    if (jsModuleRegistry == null) {
                        jsModuleRegistry = new BaseJSModuleRegistry();
                    }
                    jsModuleRegistry.register(provider);
                }
            }
        }, true);

        return provider;
    }

    @Override
    public void setUrl(String url) {
        // Empty or null urls leave the current url unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.url = url;
    }

    @Override
    public final IJsModuleProvider getJsModuleProvider() {
        // Created once and cached. releaseJsModuleProvider clears it, so the next call after
        // destroy builds and registers a new provider.
        if (jsModuleProvider == null) {
            jsModuleProvider = createJsModuleProvider();
        }

        return jsModuleProvider;
    }
}
