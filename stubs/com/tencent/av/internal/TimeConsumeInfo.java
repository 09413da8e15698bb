package com.tencent.av.internal;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class TimeConsumeInfo {
}
