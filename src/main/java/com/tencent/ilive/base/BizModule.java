package com.tencent.ilive.base;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.PageLifeCycle;
import com.tencent.ilive.uifactory.UIFactory;

/**
 * 业务模块：由 BootBizModules 注入根 view、页面数据、组件工厂和事件，并驱动其生命周期
 */
public interface BizModule extends PageLifeCycle {
    void onCreate(Context context);

    void onEnterRoom();

    void onExitRoom();

    void onDestroy();

    boolean onBackPressed();

    UIFactory getUiFactory();

    HttpInterface getHttpInterface();

    ImageLoaderInterface getImageLoader();

    LogInterface getLogger();

    <T extends BizModuleContext> T getBizContext();

    ViewGroup getRootView();

    BizModuleEvent getEvent();

    void setActive(boolean isActive);

    void setRootView(ViewGroup rootView);

    void setBaseAdapter(BizModuleBaseAdapter baseAdapter);

    void setUiFactory(UIFactory uiFactory);

    void setEvent(BizModuleEvent event);

    <T extends BizModuleContext> void setBizContext(T bizContext);
}
