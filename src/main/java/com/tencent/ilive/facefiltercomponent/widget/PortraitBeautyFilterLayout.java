package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;

/**
 * 竖屏的美颜/滤镜面板，与横屏用同一布局和选择逻辑
 */
public class PortraitBeautyFilterLayout extends LandScapeBeautyFilterLayout {

    public PortraitBeautyFilterLayout(Context context) {
        super(context);
    }

    public static class PortraitBeautySelectedAdapter extends LandScapeBeautySelectedAdapter {
    }
}
