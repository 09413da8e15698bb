package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 美颜参数变化；type 为 -1 时清零全部美颜项
 */
@SuppressLint("ParcelCreator")
public class FaceBeautyChangeEvent implements BizModuleEvent.Event {

    public int type;
    public int value;

    public FaceBeautyChangeEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
