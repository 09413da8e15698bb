/*
 * Data-free signal that SupervisionHistoryModule observes to open its history panel; writeToParcel
 * writes nothing.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 显示监管历史列表消息
 */
@SuppressLint("ParcelCreator")
public class ShowSupervisionHistoryEvent implements BizModuleEvent.Event {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
