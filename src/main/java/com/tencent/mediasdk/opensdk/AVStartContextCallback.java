package com.tencent.mediasdk.opensdk;

/**
 * Declares a single no-argument success notification for context start.
 */
public interface AVStartContextCallback {
    void onSuccess();
}
