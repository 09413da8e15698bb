package com.tencent.av.opengl.gesturedetectors;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class MoveGestureDetector {
}
