/*
 * Signal event for switching cameras. It has no fields, and writeToParcel writes nothing, so only
 * its class carries meaning.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 切换摄像头
 */
@SuppressLint("ParcelCreator")
public class SwitchCameraEvent implements BizModuleEvent.Event{
    public SwitchCameraEvent(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
