package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 发送一条聊天消息
 */
@SuppressLint("ParcelCreator")
public class SendChatMessageEvent implements BizModuleEvent.Event {

    public String text;

    public SendChatMessageEvent(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
