/*
 * Plain mutable frame holder: byte buffer, offset, length and type.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.interfaces.IAVFrame;

public class AFrame implements IAVFrame {

    public byte[] data;
    public int length;
    public int offset;
    public int type;
}
