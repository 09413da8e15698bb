package com.tencent.av.camera;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class CameraSizeComparator {
}
