/*
 * Signal event with no fields asking for the admin list to be shown; writeToParcel writes nothing
 * to the Parcel.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 显示管理员列表消息
 */
@SuppressLint("ParcelCreator")
public class ShowRoomAdminListEvent implements BizModuleEvent.Event {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
