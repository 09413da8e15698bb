/*
 * Signal event for leaving a room. It has no fields, and writeToParcel writes nothing, so only its
 * class carries meaning.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 退出房间事件。
 */
@SuppressLint("ParcelCreator")
public class ExitRoomtEvent implements BizModuleEvent.Event {

    public ExitRoomtEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
