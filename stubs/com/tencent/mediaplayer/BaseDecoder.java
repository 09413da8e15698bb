package com.tencent.mediaplayer;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class BaseDecoder {
}
