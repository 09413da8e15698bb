package com.tencent.av.opengl.glrenderer;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class GLCanvas {
}
