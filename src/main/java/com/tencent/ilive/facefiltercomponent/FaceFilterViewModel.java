package com.tencent.ilive.facefiltercomponent;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜面板和滤镜面板的数据
 */
public class FaceFilterViewModel implements UIViewModel {

    /**
     * 美颜项的类型；调色项的强度在界面上显示为 progress*2-100
     */
    public enum BEAUTY_TYPE {
        COLOR_TONE(20);

        public final int value;

        BEAUTY_TYPE(int value) {
            this.value = value;
        }
    }

    public List<PTFilterItemInfo> filterItems = new ArrayList<>();
    public List<PTFilterItemInfo> beautyItems = new ArrayList<>();

    public List<PTFilterItemInfo> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<PTFilterItemInfo> filterItems) {
        this.filterItems = filterItems == null ? new ArrayList<PTFilterItemInfo>() : filterItems;
    }

    public List<PTFilterItemInfo> getBeautyItems() {
        return beautyItems;
    }

    public void setBeautyItems(List<PTFilterItemInfo> beautyItems) {
        this.beautyItems = beautyItems == null ? new ArrayList<PTFilterItemInfo>() : beautyItems;
    }
}
