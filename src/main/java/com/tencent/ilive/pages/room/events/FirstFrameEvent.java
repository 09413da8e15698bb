/*
 * Signal event for the first frame. It has no fields, and writeToParcel writes nothing, so only
 * its class carries meaning.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 首帧事件。
 */
@SuppressLint("ParcelCreator")
public class FirstFrameEvent implements BizModuleEvent.Event {

    public  FirstFrameEvent(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
