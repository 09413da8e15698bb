package com.tencent.ilive.uicomponent.inputcomponent_interface;

import android.view.View;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 聊天输入：点击入口弹出输入框，发送交给 adapter
 */
public interface InputComponent extends UIOuter {

    void initInputView(boolean isLandscape, View dialogStub, View inputPanel, View extraView, InputComponentAdapter inputComponentAdapter);

    void clearPendingText();

    interface InputComponentAdapter {
        ToastInterface getToast();

        void send(String msg);
    }
}
