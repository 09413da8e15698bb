/*
 * Hands focus requests from a focus UI component to the camera preview. init builds the component
 * on the given root view, binds it to the hosting FragmentActivity's lifecycle and makes this
 * object both its service adapter and its focus listener. Each requested area goes straight to the
 * preview logic's setFocusRect. The service getters fetch the log, HTTP and image loader services
 * from the user engine on every call.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.focuscomponent.FocusComponentImpl;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.uicomponent.UIBaseAdapter;

/**
 * 对焦初始化
 */
public class FocusModule implements UIBaseAdapter, FocusComponent.OnRequestFocusListener {
    public FocusComponent focusComponent;
    public LivePreviewLogic previewLogic;
    public Context context;

    public FocusModule(LivePreviewLogic livePreviewLogic) {
        this.previewLogic = livePreviewLogic;
    }

    /**
     * The root view's context must be a FragmentActivity, or the lifecycle cast throws; the
     * adapter is set before onCreate so the component has its services while it is being built.
     */
    public void init(ViewGroup rootView) {
        context = rootView.getContext();
        focusComponent = new FocusComponentImpl();
        ((FocusComponentImpl)focusComponent).setLifecycle(((FragmentActivity)context).getLifecycle());
        ((FocusComponentImpl)focusComponent).setAdapter(this);
        ((FocusComponentImpl)focusComponent).onCreate(rootView);
        focusComponent.setOnRequestFocusListener(this);
    }

    @Override
    public LogInterface getLogger() {
        return BizEngineMgr.getInstance().getUserEngine().getService(LogInterface.class);
    }

    @Override
    public HttpInterface getHttp() {
        return BizEngineMgr.getInstance().getUserEngine().getService(HttpInterface.class);
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getUserEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public void onRequestFocus(Rect area) {
        previewLogic.setFocusRect(area);
    }
}
