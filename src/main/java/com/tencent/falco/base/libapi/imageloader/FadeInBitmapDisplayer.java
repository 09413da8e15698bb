package com.tencent.falco.base.libapi.imageloader;

/**
 * 淡入显示图片
 */
public class FadeInBitmapDisplayer {
    public final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
