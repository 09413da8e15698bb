/*
 * Public-field audio frame container implementing IAVFrame, holding an array, a length and a
 * ByteBuffer.
 */
package com.tencent.data;

import com.tencent.interfaces.IAVFrame;

import java.nio.ByteBuffer;

public class AudioFrame implements IAVFrame {

    public byte[] data;
    public int length;
    public ByteBuffer buffer;

}
