/*
 * Default base for room business modules, implementing both the module contract and the page
 * lifecycle callbacks. The host injects the root view, UI factory, event bus, adapter, biz context
 * and active flag through setters, and subclasses read them in onCreate, so those setters must run
 * first. The logger, HTTP and image-loader getters prefer the adapter and fall back to the live
 * engine's services. onDestroy drops most references, the lifecycle hooks are left empty for
 * subclasses to override, and showDialogAndExit offers a confirm-then-finish dialog.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.base.BizModule;
import com.tencent.ilive.base.BizModuleBaseAdapter;
import com.tencent.ilive.base.BizModuleContext;
import com.tencent.ilive.base.BizModuleEvent;
import com.tencent.ilive.base.LiveLayoutActivity;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.uicomponent.PageLifeCycle;
import com.tencent.ilive.uifactory.UIFactory;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

/**
 * 基础业务模块(默认实现)
 */

public class BaseBizModule implements BizModule, PageLifeCycle {

    /**
     * Subclasses look up their slots in this view during onCreate.
     */
    public ViewGroup rootView;

    public Context context;

    public UIFactory uiFactory;
    /**
     * Stored already cast; setBizContext throws ClassCastException for any other context type.
     */
    public RoomBizContext roomContext;

    public BizModuleBaseAdapter baseAdapter;

    /**
     * Event bus set by setEvent; onDestroy does not clear it.
     */
    public BizModuleEvent event;

    /**
     * Set through setActive; AVMediaModule reads it to decide whether to notify the first frame.
     */
    public boolean isActive;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public UIFactory getUiFactory() {
        return uiFactory;
    }

    @Override
    public HttpInterface getHttpInterface() {
        // An injected adapter takes precedence; otherwise the live engine's service is used.
        if (baseAdapter != null) {
            return baseAdapter.getHttpInterface();
        }
        return BizEngineMgr.getInstance().getLiveEngine().getService(HttpInterface.class);
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        if (baseAdapter != null) {
            return baseAdapter.getImageLoader();
        }
        return BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public <T extends BizModuleContext> T getBizContext() {
        // Unchecked cast, so a caller asking for a type the context is not gets a
        // ClassCastException where the result is used.
        return (T) roomContext;
    }

    /**
     * True when the module runs in a page laid out in landscape.
     */
    public boolean isLandscape() {
        // False when the context is null, for example after onDestroy, or is not a
        // LiveLayoutActivity.
        return context instanceof LiveLayoutActivity && ((LiveLayoutActivity) context).isLandscape;
    }

    public RoomBizContext getRoomBizContext(){
        return getBizContext();
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onEnterRoom() {
    }


    @Override
    public void onDestroy() {

        // After this, getRootView returns null, while the event bus and isActive are kept.
        rootView = null;
        context = null;
        roomContext = null;
        baseAdapter = null;
        uiFactory = null;
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public BizModuleEvent getEvent() {
        return event;
    }

    @Override
    public LogInterface getLogger() {
        if (baseAdapter != null) {
            return baseAdapter.getLogger();
        }
        return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
    }

    @Override
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setBaseAdapter(BizModuleBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    @Override
    public void setUiFactory(UIFactory uiFactory) {
        this.uiFactory = uiFactory;
    }

    @Override
    public void setEvent(BizModuleEvent event) {
        this.event = event;
    }

    @Override
    public <T extends BizModuleContext> void setBizContext(T bizContext) {
        this.roomContext = (RoomBizContext) bizContext;
    }

    public void showDialogAndExit(final String confirmStr) {
        // Does nothing once onDestroy has cleared the context.
        if (context == null) {
            return;
        }

        try {
            // If the context is not a FragmentActivity, the cast throws, the catch below logs it,
            // and no dialog is shown.
            final FragmentActivity activity = (FragmentActivity) context;
            CustomizedDialog dialog = DialogUtil.createOneBtnDialog(activity, null, confirmStr, activity.getString(R.string.ok), new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                    // The single button always finishes the hosting activity.
                    activity.finish();
                }
            });
            // Shown through the activity's support fragment manager with an empty tag.
            dialog.setBtnTextColor(activity.getResources().getColor(R.color.app_theme_color)).show(activity.getSupportFragmentManager(), "");
        } catch (Exception exception) {
            LogUtil.logThrowable(exception);
        }

    }

    //---------------------生命周期------------------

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

    @Override
    public boolean onBackPressed() {
        // Every module returns true unless a subclass overrides this.
        return true;
    }

}
