/*
 * Carries the focus rectangle as the same Rect reference passed to the constructor, not a copy, so
 * later changes to that Rect show through. Nothing is written to a Parcel.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 对焦框位置和大小改变的消息
 */
@SuppressLint("ParcelCreator")
public class FocusEvent implements BizModuleEvent.Event {

    public Rect focusRect;

    public FocusEvent(Rect focusRect) {
        this.focusRect = focusRect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
