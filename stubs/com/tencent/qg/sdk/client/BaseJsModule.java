package com.tencent.qg.sdk.client;

/**
 * Stand-in for the mini-game engine's named script module (the engine can't be had here): script
 * calls to the module of this name reach handleJsRequest.
 */
public abstract class BaseJsModule {
    public abstract String getModuleName();

    /** Returns true when the module handled the method and will answer through the callback. */
    public abstract boolean handleJsRequest(String method, String argument, BaseInvokeCallBack callBack);
}
