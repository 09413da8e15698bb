package com.tencent.opensdkwrapper.videoview;

/**
 * 画面缩放方式: scaleShortSide 按短边铺满(裁掉多余), scaleLongSide 按长边完整显示(留边)
 */
public enum ScaleType {
    scaleShortSide,
    scaleLongSide
}
