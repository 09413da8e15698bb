/*
 * Carries one visible flag fixed at construction. writeToParcel writes nothing, so the flag
 * reaches receivers only when the same instance is delivered.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 电商气泡显示消息
 */
@SuppressLint("ParcelCreator")
public class ECommerceBubbleVisibilityEvent implements BizModuleEvent.Event {

    public boolean visible;

    public ECommerceBubbleVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
