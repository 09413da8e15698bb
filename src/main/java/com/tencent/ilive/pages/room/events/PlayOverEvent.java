package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 直播结束，message 为结束原因
 */
@SuppressLint("ParcelCreator")
public class PlayOverEvent implements BizModuleEvent.Event {

    public String message;

    public PlayOverEvent(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
