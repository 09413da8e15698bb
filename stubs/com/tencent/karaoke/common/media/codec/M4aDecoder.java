package com.tencent.karaoke.common.media.codec;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class M4aDecoder {
}
