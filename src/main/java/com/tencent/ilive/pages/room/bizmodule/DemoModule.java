/*
 * Shows three ways a module can react: an event-bus observer for SendChatMessageEvent, a channel
 * push registration, and a text-click listener on a UI component. Each of the three only updates
 * the component's text, except the click, which posts a SendGiftEvent 500 ms later on the main
 * thread. onCreate builds demoComponent before wiring them, because every callback dereferences
 * it.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilive.uicomponent.DemoComponent;

public class DemoModule extends BaseBizModule {
    /**
     * Bound to the main looper, so delayed runnables run on the UI thread whatever thread posts
     * them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public DemoComponent demoComponent;

    private void registerTextClickListener() {
        demoComponent.addTextClickListener(new DemoComponent.DemoTextClickListener() {
            public void onTextClick() {
                // Each click schedules its own delayed post, so two quick clicks give two
                // SendGiftEvents about 500 ms after each.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGift();
                    }
                }, 500);
            }
        });
    }

    //使用mvvm模式在bizmodule中订阅事件
    private void registerChatEventObserver() {
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(@Nullable SendChatMessageEvent event) {
                if (event != null) {
                    demoComponent.setText("收到Event");
                }
            }
        });
    }

    //订阅push
    private void registerPushCallback() {
        ChannelInterface channelService = BizEngineMgr.getInstance().getRoomEngine().getService(ChannelInterface.class);
        // The callback ignores the type and payload and only sets the component text.
        channelService.registerPush(291, new PushCallback() {
            @Override
            public void onPush(int type, byte[] data) {
                demoComponent.setText("收到push");
            }
        });
    }

    public void sendGift() {
        getEvent().post(new SendGiftEvent());
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        // Runs after the base handling, so the text change follows the module's own pause work.
        demoComponent.setText("onActivityPause");
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Built first because all three registrations below install callbacks that dereference
        // demoComponent.
        demoComponent = getUiFactory().getUIComponent(DemoComponent.class).setRootView(getRootView()).build();//使用builder模式生成UI组件

        registerChatEventObserver();//使用mvvm模式订阅事件
        registerPushCallback();//使用Service订阅push
        registerTextClickListener();//在bizModule中订阅UI组件事件监听
    }

}
