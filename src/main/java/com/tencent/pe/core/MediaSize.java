package com.tencent.pe.core;

/**
 * 宽高, 如采集分辨率
 */
public class MediaSize {
    public final int width;
    public final int height;

    public MediaSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
