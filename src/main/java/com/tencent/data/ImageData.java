package com.tencent.data;

import com.tencent.interfaces.IAVFrame;

/**
 * A picture handed to the GL renders: its format, pixels and size, and whether it is drawn
 * flipped. mirror mirrors it left to right.
 */
public class ImageData implements IAVFrame {
    public int format;
    public byte[] data;
    public int width;
    public int height;
    public boolean flip;
    public boolean mirror;

    public ImageData(int format, byte[] data, int width, int height, boolean flip) {
        this.format = format;
        this.data = data;
        this.width = width;
        this.height = height;
        this.flip = flip;
    }
}
