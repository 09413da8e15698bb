package com.tencent.ilive.pages.livestart.covercrop;

/**
 * 封面裁剪方式：6 为三种比例都裁，1、2、4 各去掉一种，0、3、5 只用一种固定比例
 */
public class PhotoCropConfig {

    public static final int MODE_ALL_RATIOS = 6;

    public static int coverMode = MODE_ALL_RATIOS;

    public static void init() {
        coverMode = MODE_ALL_RATIOS;
    }

    public static int getCoverMode() {
        return coverMode;
    }
}
