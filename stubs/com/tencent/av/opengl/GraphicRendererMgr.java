package com.tencent.av.opengl;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class GraphicRendererMgr {
}
