package com.tencent.av.opengl.texture;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class YUVTexture {
}
