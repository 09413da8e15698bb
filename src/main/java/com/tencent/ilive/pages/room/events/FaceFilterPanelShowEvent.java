package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 打开美颜(1)或滤镜(2)面板
 */
@SuppressLint("ParcelCreator")
public class FaceFilterPanelShowEvent implements BizModuleEvent.Event {

    public int panelType;

    public FaceFilterPanelShowEvent(int panelType) {
        this.panelType = panelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
