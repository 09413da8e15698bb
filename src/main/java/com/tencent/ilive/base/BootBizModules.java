package com.tencent.ilive.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.tencent.ilive.pages.room.events.EnterRoomEvent;
import com.tencent.ilive.pages.room.events.ExitRoomtEvent;
import com.tencent.ilive.uifactory.UIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动一个页面的业务模块：建组件工厂，把音视频、房间和顶层三层布局叠在一个根 view 里，
 * 给每个模块注入根 view、页面数据、工厂和事件，并驱动它们的生命周期和进出房事件。
 */
public abstract class BootBizModules {

    public Context context;

    public LiveFragment fragment;

    public BizModuleEvent moduleEvent;

    public UIFactory uiFactory;

    public FrameLayout rootView;

    public List<BizModule> avBizModules = new ArrayList<>();

    public List<BizModule> roomBizModules = new ArrayList<>();

    public List<BizModule> giftPlayerBizModules = new ArrayList<>();

    public boolean entered;

    public abstract void setupAvModules();

    public abstract ViewGroup createAvLayout();

    public abstract void addRoomModules();

    public abstract ViewGroup createRoomLayout();

    public abstract ViewGroup createTopLayout();

    /**
     * 0 横屏，1 竖屏
     */
    public abstract int getLayoutType();

    public abstract void addGiftPlayerModules();

    public abstract <T extends BizModuleContext> T getBizModuleContext();

    public abstract <T extends BizModuleContext> void setBizModuleContext(T bizModuleContext);

    public void setModuleEvent(BizModuleEvent moduleEvent) {
        this.moduleEvent = moduleEvent;
    }

    public void setFragment(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void addAvBizModule(BizModule module) {
        avBizModules.add(module);
    }

    public void addRoomBizModule(BizModule module) {
        roomBizModules.add(module);
    }

    public void addGiftPlayerBizModule(BizModule module) {
        giftPlayerBizModules.add(module);
    }

    public List<BizModule> allModules() {
        List<BizModule> all = new ArrayList<>(avBizModules);
        all.addAll(roomBizModules);
        all.addAll(giftPlayerBizModules);
        return all;
    }

    public void init(Context context) {
        this.context = context;
        Lifecycle lifecycle = fragment.getLifecycle();
        uiFactory = new UIFactory();
        uiFactory.attach(lifecycle);
        if (moduleEvent == null) {
            moduleEvent = new BizModuleEvent();
        }
        moduleEvent.bindLifecycleOwner(fragment);

        rootView = new FrameLayout(context);
        ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(createAvLayout(), full);
        rootView.addView(createRoomLayout(), full);
        rootView.addView(createTopLayout(), full);

        setupAvModules();
        addRoomModules();
        addGiftPlayerModules();

        // 进房可能在某个模块 onCreate 时就已完成：只通知已创建的模块，其余的在各自 onCreate 之后补上
        final List<BizModule> created = new ArrayList<>();
        moduleEvent.observe(EnterRoomEvent.class, new Observer<EnterRoomEvent>() {
            @Override
            public void onChanged(@Nullable EnterRoomEvent event) {
                entered = true;
                for (BizModule module : new ArrayList<>(created)) {
                    module.onEnterRoom();
                }
            }
        });
        moduleEvent.observe(ExitRoomtEvent.class, new Observer<ExitRoomtEvent>() {
            @Override
            public void onChanged(@Nullable ExitRoomtEvent event) {
                entered = false;
                for (BizModule module : new ArrayList<>(created)) {
                    module.onExitRoom();
                }
            }
        });

        for (BizModule module : allModules()) {
            module.setRootView(rootView);
            module.setBizContext(getBizModuleContext());
            module.setUiFactory(uiFactory);
            module.setEvent(moduleEvent);
            module.setActive(true);
            lifecycle.addObserver(module);
            module.onCreate(context);
            created.add(module);
            if (entered) {
                module.onEnterRoom();
            }
        }
    }

    /**
     * 每个模块都会收到返回键，任一模块处理了即视为已处理
     */
    public boolean onBackPressed() {
        boolean handled = false;
        for (BizModule module : allModules()) {
            handled |= module.onBackPressed();
        }
        return handled;
    }

    public void onDestroy() {
        for (BizModule module : allModules()) {
            if (fragment != null) {
                fragment.getLifecycle().removeObserver(module);
            }
            module.onDestroy();
        }
        if (uiFactory != null && uiFactory.roots != null) {
            uiFactory.destroy();
        }
        if (moduleEvent != null) {
            moduleEvent.clear();
        }
    }
}
