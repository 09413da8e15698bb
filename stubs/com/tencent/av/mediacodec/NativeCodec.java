package com.tencent.av.mediacodec;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class NativeCodec {
}
