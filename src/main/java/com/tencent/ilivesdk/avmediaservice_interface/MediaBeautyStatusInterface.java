package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import java.util.List;

/**
 * 美颜和滤镜的选择状态，可保存下来下次开播使用
 */
public interface MediaBeautyStatusInterface {

    void init();

    void save();

    void uninit();

    List<PTFilterItemInfo> getFilterItems();

    List<PTFilterItemInfo> getBeautyItems();

    void setFilterItems(List<PTFilterItemInfo> filterItems);

    void setBeautyItems(List<PTFilterItemInfo> beautyItems);

    void clearFilterItems();

    void clearBeautyItems();
}
