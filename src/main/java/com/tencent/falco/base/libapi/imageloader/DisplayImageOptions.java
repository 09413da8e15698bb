package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;

/**
 * 图片显示选项，由Builder构建
 */
public class DisplayImageOptions {
    public final int imageOnLoading;
    public final int imageForEmptyUri;
    public final int imageOnFail;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean considerExifParams;
    public final Bitmap.Config bitmapConfig;
    public final FadeInBitmapDisplayer displayer;

    private DisplayImageOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        bitmapConfig = builder.bitmapConfig;
        displayer = builder.displayer;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private FadeInBitmapDisplayer displayer;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            considerExifParams = consider;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public Builder displayer(FadeInBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
