package com.tencent.ilive.uicomponent;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 组件基类。UIFactory 依次设置 lifecycle、根 view（触发 onCreate）和 adapter（触发 init）。
 */
public abstract class UIBaseComponent implements UIOuter, UIRoot, PageLifeCycle {

    public Lifecycle lifecycle;

    public View rootView;

    public UIBaseAdapter baseAdapter;

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * A null view (a slot missing from the layout) creates nothing.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            onCreate(rootView);
        }
    }

    public void setAdapter(UIBaseAdapter adapter) {
        init(adapter);
    }

    public void onCreate(View rootView) {
        this.rootView = rootView;
    }

    public void init(UIBaseAdapter adapter) {
        this.baseAdapter = adapter;
    }

    public void initLayout(int id, int width, int height, int viewGroupId) {
    }

    public LogInterface getLog() {
        return baseAdapter == null ? null : baseAdapter.getLogger();
    }

    public HttpInterface getHttp() {
        return baseAdapter == null ? null : baseAdapter.getHttp();
    }

    public ImageLoaderInterface getImageLoader() {
        return baseAdapter == null ? null : baseAdapter.getImageLoader();
    }

    public abstract UIView getView();

    public abstract UIViewModel getViewModel();

    @Override
    public void onDestroy() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    @Override
    public void onActivityCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityStart(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityResume(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityStop(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityDestroy(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    }
}
