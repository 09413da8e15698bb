package com.tencent.av.sdk;

/** Stand-in for the native AV SDK (a device, not rebuilt here): completion of an SDK call. */
public interface AVCallback {
    void onComplete(int result, String errInfo);
}
