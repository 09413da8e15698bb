package com.tencent.ilive.uicomponent.countdowncomponent_interface;

/**
 * 倒计时动画结束
 */
public interface CountDownCallback {
    void onFinish();
}
