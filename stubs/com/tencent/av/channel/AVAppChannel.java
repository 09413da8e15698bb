package com.tencent.av.channel;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class AVAppChannel {
}
