/*
 * Holds the web page's UI components in numbered slots and passes each page-load event on to every
 * one of them, while tracking a load state that it reports to java.util.Observable observers.
 * createComponentManager chooses components from the WebConfig and places them through a Builder.
 * Starting a load posts a 30-second timeout on the main thread, and completion or an error removes
 * it. A timeout or an error sets the state to failed, after which completion is ignored until the
 * next begin. destroy clears and nulls the component array, and every later loop then sees a size
 * of 0.
 */
package com.tencent.okweb.framework.core.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.okweb.framework.component.ErrorViewController;
import com.tencent.okweb.framework.component.IComponent;
import com.tencent.okweb.framework.component.ProgressBarController;
import com.tencent.okweb.framework.component.TitleController;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;

import java.util.Observable;

public class ComponentManager extends Observable {

    public static final String TAG = "WebClient|ComponentManager";

    /**
     * Keyed by the slot numbers the Builder uses: 1 progress bar, 2 slot two, 3 title, 4 error
     * view. SparseArray keeps its keys sorted, so the index loops visit the progress bar before
     * the title and the error view.
     */
    public SparseArray<IComponent> components;

    // load states: -1 none, 0 loading, 1 loaded, 2 failed
    public int lastState = -1;
    /**
     * loadState is the current state and lastState is the last value sent to observers, so a state
     * that repeats is not sent again.
     */
    public int loadState = -1;

    /**
     * One shared instance, so that OkWebThread.removeMain can cancel exactly what
     * onLoadingPageBegin posted.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadingTimeout();
        }
    };


    private ComponentManager(SparseArray<IComponent> components) {
        this.components = components;
    }

    /**
     * A null uiProxy or a null config falls back to WebConfig.createDefault(). Slot 2 is never
     * filled here.
     */
    public static ComponentManager createComponentManager(WebUiController uiProxy, BaseWebClient webClient,
                                                          ViewGroup parent, ViewGroup frame) {
        WebConfig webConfig = uiProxy != null ? uiProxy.getConfig() : null;

        if (webConfig == null) {
            OkWebLog.error(TAG, "createComponentManager: mWebConfig is null, use default");
            webConfig = WebConfig.createDefault();
        }

        ComponentManager.Builder builder = new ComponentManager.Builder();
        // The config's own top component is used first, and the default progress bar is built only
        // when it has none.
        if (webConfig.isShowProgress() && parent != null) {
            IComponent component = webConfig.getTopComponent();
            if (component == null) {
                component = new ProgressBarController(parent);
            }
            component.setWebClient(webClient);
            builder.setProgressBar(component);
        }

        if (webConfig.getTitle() != null) {
            IComponent component = new TitleController(webConfig.getTitle());
            component.setWebClient(webClient);
            builder.setTitleBar(component);
        }

        // The error slot depends on isHideToolbar and on parent, but its default view is built on
        // frame.
        if (webConfig.isHideToolbar() && parent != null) {
            IComponent component = webConfig.getBottomComponent();
            if (component == null) {
                //默认使用加载失败页面
                component = new ErrorViewController(frame);
            }
            component.setWebClient(webClient);
            builder.setErrorView(component);
        }
        return builder.build();
    }

    /**
     * For example, two onLoadingPageBegin calls in a row: the first moves -1 to 0 and notifies,
     * and the second finds lastState already 0 and sends nothing. setChanged is required because
     * Observable.notifyObservers does nothing without it.
     */
    private void notifyStateChanged() {
        if (loadState != lastState) {
            lastState = loadState;
            setChanged();
            notifyObservers(loadState);
        }
    }

    /**
     * The timeout is cancelled first, so it cannot fire after the components have been destroyed.
     */
    public void destroy() {
        OkWebThread.removeMain(timeoutTask);
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onDestroy();
            }
        }
        if (components != null) {
            components.clear();
        }
        components = null;
    }

    /**
     * Sends onPageStart to each component but leaves loadState and the timeout untouched.
     */
    public void onBackPressed() {
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onPageStart();
            }
        }
    }

    /**
     * Cancels the pending timeout and resets each component, but loadState and lastState are kept,
     * so observers hear again only when a different state arrives.
     */
    public void reset() {
        OkWebThread.removeMain(timeoutTask);
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.reset();
            }
        }
    }

    /**
     * Runs on the main thread 30 seconds after onLoadingPageBegin unless it is cancelled. Setting
     * state 2 makes a later onLoadingPageComplete return early.
     */
    public void onLoadingTimeout() {
        loadState = 2;
        notifyStateChanged();
        int size = components == null ? 0 : components.size();
        OkWebLog.info(TAG, "onPageOpenTimeout ---- loading timeout");
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onPageLoad("页面加载失败, 请点击重试");
            }
        }
    }

    public void onLoadingPageBegin(boolean isReload) {
        loadState = 0;
        notifyStateChanged();
        // 30 * 1000L gives 30000 milliseconds, computed as a long.
        OkWebThread.postDelayed(timeoutTask, 30 * 1000L);
        OkWebLog.info(TAG, "onLoadingPageBegin --- begin show loading");

        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.setLoading(isReload);
            }
        }
    }

    public void onLoadingPageComplete(boolean partial) {
        // A failed load stays failed until onLoadingPageBegin sets state 0 again.
        if (loadState == 2) {
            OkWebLog.info(TAG, "onLoadingPageComplete ---- loading fail, return");
            return;
        }
        loadState = 1;
        notifyStateChanged();
        OkWebThread.removeMain(timeoutTask);
        OkWebLog.info(TAG, "onLoadingPageComplete ---- loading complete");
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onPageEnd();
            }
        }
    }

    /**
     * errorInfo joins the description and the code, for example des "timeout" with code -2 gives
     * "timeout code: -2". title is passed to showError as given.
     */
    public void onReceivedError(int errorCode, String des, String title, String url) {
        OkWebThread.removeMain(timeoutTask);
        loadState = 2;
        notifyStateChanged();
        String errorInfo = des + " code: " + errorCode;
        int size = components == null ? 0 : components.size();
        OkWebLog.info(TAG, "onReceivedErr ---- loading error");
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.showError(errorInfo, title, true);
            }
        }
    }

    public void onReceivedTitle(String title) {
        int size = components == null ? 0 : components.size();
        OkWebLog.info(TAG, "onReceivedTitle ---- title change");
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onTitleReceived(title);
            }
        }
    }


    /**
     * Ends the loading display on each component without changing loadState or cancelling the
     * timeout, so a pending timeout can still mark the load as failed.
     */
    public void hideLoading() {
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            IComponent component = components.get(components.keyAt(i));
            if (component != null) {
                component.onPageEnd();
            }
        }
    }


    /**
     * Component Builder
     */
    public static class Builder {
        /**
         * Handed to the manager as the same object in build(), so setters called after build()
         * still change that manager's components.
         */
        public SparseArray<IComponent> components = new SparseArray<>();

        public Builder setErrorView(IComponent view) {
            if (view == null) {
                return this;
            }
            // put replaces any component already in slot 4, and a null argument leaves the slot as
            // it was. The other setters follow the same rule for their slots.
            components.put(4, view);
            return this;
        }

        public Builder setProgressBar(IComponent progressBar) {
            if (progressBar == null) {
                return this;
            }
            components.put(1, progressBar);
            return this;
        }

        public Builder setSlotTwo(IComponent view) {
            if (view == null) {
                return this;
            }
            components.put(2, view);
            return this;
        }

        public Builder setTitleBar(IComponent view) {
            if (view == null) {
                return this;
            }
            components.put(3, view);
            return this;
        }

        public ComponentManager build() {
            return new ComponentManager(components);
        }
    }


}
