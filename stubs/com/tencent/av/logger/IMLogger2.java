package com.tencent.av.logger;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public interface IMLogger2 {
}
