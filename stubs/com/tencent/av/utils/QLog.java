package com.tencent.av.utils;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class QLog {
}
