package com.tencent.ilive.focuscomponent_interface;

import android.graphics.Rect;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 点击画面对焦
 */
public interface FocusComponent extends UIOuter {

    void setEnableFocus(boolean enable);

    void setOnRequestFocusListener(OnRequestFocusListener listener);

    /**
     * area 为点击处的对焦区域
     */
    interface OnRequestFocusListener {
        void onRequestFocus(Rect area);
    }
}
