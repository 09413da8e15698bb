/*
 * Builds the chat input component for the room and tracks the soft keyboard. The component's
 * adapter turns each sent message into a SendChatMessageEvent on the room event bus and takes its
 * toast service from the room engine. When the root view's context is an Activity, the module
 * listens to the window's global layouts and posts a KeyboardEvent only when keyboard visibility
 * changes. onDestroy clears pending input, resets that state and unregisters the listener.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;

/**
 * 输入组件
 */
public class InputModule extends BaseBizModule implements ViewTreeObserver.OnGlobalLayoutListener{

    public static final String TAG = "InputModule";

    public InputComponent inputComponent;

    /**
     * Window decor view whose tree observer this module listens to; it stays null when the context
     * is not an Activity, which also tells onDestroy there is nothing to unregister.
     */
    public View decorView;

    /**
     * Last visibility that was posted, used to turn repeated layout passes into single
     * transitions.
     */
    public boolean keyboardShown = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        inputComponent = (InputComponent) getUiFactory().createBuilder(InputComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_chat_slot))
                .build();
        inputComponent.initInputView(isLandscape(), getRootView().findViewById(R.id.chat_input_slot),
                getRootView().findViewById(R.id.chat_input_cover),
                getRootView().findViewById(R.id.ll_operator), new InputComponent.InputComponentAdapter() {

                    @Override
                    public ToastInterface getToast() {
                        return BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
                    }

                    @Override
                    public void send(String msg) {
                        getEvent().post(new SendChatMessageEvent(msg));
                    }
                });
        // Only an Activity context has a window to observe; otherwise no keyboard events are ever
        // posted.
        if (getRootView().getContext() instanceof Activity) {
            decorView = ((Activity) getRootView().getContext()).getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputComponent.clearPendingText();
        keyboardShown = false;
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Runs on every layout pass of the window, so it deduplicates: three passes with the keyboard
     * up post one KeyboardEvent(true, height), and the next pass with it down posts one
     * KeyboardEvent(false, 0).
     */
    @Override
    public void onGlobalLayout() {
        if (!(getRootView().getContext() instanceof Activity)) {
            return;
        }

        if (KeyboardUtil.isKeyboardShown((Activity) getRootView().getContext())) {
            if (keyboardShown) {
                return;
            }
            keyboardShown = true;
            KeyboardEvent keyboardEvent = new KeyboardEvent(true,
                    KeyboardUtil.getKeyboardHeight((Activity) getRootView().getContext()));
            getLogger().i(TAG, "keyboard shown height = " + KeyboardUtil.getKeyboardHeight((Activity) getRootView().getContext()));
            getEvent().post(keyboardEvent);
        } else {
            if (!keyboardShown) {
                return;
            }
            keyboardShown = false;
            getLogger().i(TAG, "keyboard hide");
            KeyboardEvent keyboardEvent = new KeyboardEvent(false, 0);
            getEvent().post(keyboardEvent);
        }

    }
}
