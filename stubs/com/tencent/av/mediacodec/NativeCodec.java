package com.tencent.av.mediacodec;

/**
 * Stand-in for the AV SDK's hardware codec switches (a device, not rebuilt here). The stand-in
 * has no hardware codec, so both start off.
 */
public class NativeCodec {
    public static boolean mQueryIsUseHwEnc = false;
    public static boolean mQueryIsUseHwDec = false;
}
