package com.tencent.qg.sdk.client;

/**
 * Stand-in for the mini-game engine's answer channel of a script call (the engine can't be had
 * here): exec hands the status and the result back to the call it belongs to.
 */
public interface BaseInvokeCallBack {
    void exec(int status, Object result);
}
