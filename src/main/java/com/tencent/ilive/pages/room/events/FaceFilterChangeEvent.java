package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 滤镜变化；名称为空表示清除滤镜，level 取 0-100
 */
@SuppressLint("ParcelCreator")
public class FaceFilterChangeEvent implements BizModuleEvent.Event {

    public String filterName;
    public int level;

    public FaceFilterChangeEvent(String filterName, int level) {
        this.filterName = filterName;
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
