package com.tencent.av.opengl.ui;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class GLViewGroup {
}
