/*
 * Signal event for sending a gift with no fields; writeToParcel writes nothing, so only the class
 * carries meaning.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 礼物发送消息
 */
@SuppressLint("ParcelCreator")
public class SendGiftEvent implements BizModuleEvent.Event {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
