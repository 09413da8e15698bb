/*
 * Signal event with no fields that writes nothing to a Parcel, so the class itself is the whole
 * message.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * Module 通信的消息以Java类表示。
 */

@SuppressLint("ParcelCreator")
public class DemoBizEvent implements BizModuleEvent.Event {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
