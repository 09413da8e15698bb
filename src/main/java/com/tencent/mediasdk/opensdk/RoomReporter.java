/*
 * Reporting lifecycle hooks; every method body is empty, so calling any of them has no effect.
 */
package com.tencent.mediasdk.opensdk;

/**
 * SDK内事件上报功能
 */
public class RoomReporter {
    public void onStart() {
    }

    public void onStartAt(long time) {
    }

    public void onStop() {
    }

    public void onStopAt(long time) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onFinish() {
    }
}
