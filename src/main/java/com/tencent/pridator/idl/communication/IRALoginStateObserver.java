package com.tencent.pridator.idl.communication;

/**
 * States are passed as ints, not as RALoginState values.
 */
public interface IRALoginStateObserver {
    /**
     * 状态改变回调
     * @param oldState 老状态
     * @param newState 新状态
     */
    void onStateChanged(int oldState, int newState);
}
