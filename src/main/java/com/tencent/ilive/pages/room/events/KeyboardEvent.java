package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 软键盘显示或隐藏，height 为键盘高度
 */
@SuppressLint("ParcelCreator")
public class KeyboardEvent implements BizModuleEvent.Event {

    public boolean isShow;
    public int height;

    public KeyboardEvent(boolean isShow, int height) {
        this.isShow = isShow;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
