package com.tencent.av.opengl.utils;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class Utils {
}
