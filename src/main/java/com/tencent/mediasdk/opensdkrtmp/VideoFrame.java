/*
 * Holds one video frame's pixels, as a byte array or buffer, with dimensions and format.
 */
package com.tencent.mediasdk.opensdkrtmp;

import com.tencent.interfaces.IAVFrame;

import java.nio.ByteBuffer;

public class VideoFrame implements IAVFrame {
    public byte[] data;
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int format = 0;
}
