package com.tencent.qg.sdk.invoke;

import com.tencent.qg.sdk.client.QGJsModule;

/**
 * Stand-in for the mini-game engine's module registry (the engine can't be had here): the one
 * Java module that script calls are handed to.
 */
public class ModuleEngine {
    public QGJsModule module;

    /** Hands a script request to the module; false without one or when it declines. */
    public boolean invoke(String data) {
        QGJsModule m = module;
        return m != null && m.handleJsRequest(data);
    }
}
