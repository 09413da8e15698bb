package com.tencent.opensdkwrapper.videoview;

import java.util.HashMap;
import java.util.Map;

/**
 * 一种多人画面布局: 每个画面的位置大小(像素), 以及指示条是否显示、位置和高度.
 * belowIndicator 的画面整体下移一个指示条高度.
 */
public class VideoSizeConfig {
    public boolean showIndicator;
    public float indicatorPosition;
    public int indicatorHeight;
    public VideoSize[] videoSizes;

    public VideoSizeConfig(boolean showIndicator, float indicatorPosition, int indicatorHeight, VideoSize... videoSizes) {
        this.showIndicator = showIndicator;
        this.indicatorPosition = indicatorPosition;
        this.indicatorHeight = indicatorHeight;
        this.videoSizes = videoSizes;
    }

    public static class VideoSize {
        public boolean belowIndicator;
        public float left;
        public float top;
        public float width;
        public float height;
        /** 按流类型的水印 */
        public final Map<Integer, MyBitmapTexture> textures = new HashMap<>();

        public VideoSize(boolean belowIndicator, float left, float top, float width, float height) {
            this.belowIndicator = belowIndicator;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public void setTexture(int streamType, MyBitmapTexture texture) {
            textures.put(streamType, texture);
        }

        public MyBitmapTexture getTexture(int streamType) {
            return textures.get(streamType);
        }
    }
}
