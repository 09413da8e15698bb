package com.tencent.ilive.pages.livestart;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

/**
 * 播放状态回调的默认实现：开始播放和状态变化不做处理，子类按需覆盖。
 * 首帧只在 shouldNotifyFirstFrame 为真时交给 onFirstFrameReady，监管关播交给 onFatalError。
 */
public abstract class DefaultPlayerStatusNotify implements MediaBaseInterface.IPlayerStatusNotify {

    public void onPlayStart() {
    }

    public void onStatusChanged(int nResult, int nID) {
    }

    public boolean shouldNotifyFirstFrame() {
        return true;
    }

    public void onFirstFrameReady() {
    }

    public void onFatalError(int nResult, String strMsg) {
    }

    @Override
    public void onFirstFrame() {
        if (shouldNotifyFirstFrame()) {
            onFirstFrameReady();
        }
    }

    @Override
    public void onForceClose() {
        onPlayOver();
    }

    @Override
    public void onSupervise(int closeType, String description) {
        onFatalError(closeType, description);
    }

    @Override
    public void onIsNotWifi() {
    }

    // 横屏开播时为真
    @Override
    public boolean getExtraInfo() {
        return false;
    }
}
