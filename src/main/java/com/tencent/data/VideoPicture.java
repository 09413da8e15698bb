/*
 * Allocates a pixel array sized for a width, height and Bitmap.Config, wrapped by a ByteBuffer
 * over the same array. A state flag lets reset return the buffer for reuse.
 */
package com.tencent.data;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoPicture {
    public int state;
    // pixel data
    public ByteBuffer buffer;
    public byte[] bytes;
    // pixel dimensions
    public int width;
    public int height;
    // pixel format
    public Bitmap.Config config;

    public VideoPicture(int width, int height, Bitmap.Config config) {
        this.config = config;

        // Uses 4 bytes per pixel for ARGB_8888 and 2 for every other config; 640x480 in ARGB_8888
        // needs 1,228,800 bytes. The width and height fields are not assigned here and stay 0.
        int bytesNeeded = width * height;
        if (config.equals(Bitmap.Config.RGB_565)) {
            bytesNeeded *= 2;
        } else if (config.equals(Bitmap.Config.ARGB_4444)) {
            bytesNeeded *= 2;
        } else if (config.equals(Bitmap.Config.ARGB_8888)) {
            bytesNeeded *= 4;
        } else {
            bytesNeeded *= 2;
        }

        bytes = new byte[bytesNeeded];
        buffer = ByteBuffer.wrap(bytes, 0, bytes.length);
        state = 0;
    }

    public void reset() {
        // Only a picture in state 1 is reset to 0. The buffer is rewound only when fully consumed,
        // so a partly read buffer keeps its position.
        if (state != 1)
            return;
        state = 0;
        if (buffer.remaining() == 0) {
            ((Buffer) buffer).rewind();
        }
    }
}
