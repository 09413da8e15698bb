package com.tencent.qg.sdk;

import android.content.Context;

import com.tencent.qg.sdk.client.QGJsModule;
import com.tencent.qg.sdk.invoke.ModuleEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-game engine's bridge to its native script runtime (the engine can't be
 * had here): it keeps the Java module and records the events and callbacks handed to the script
 * side; no script runs, so a synchronous call has no answer (null).
 */
public class QGJNIBridge {
    public final Context context;
    public final ModuleEngine moduleEngine;
    public boolean attached;
    public final List<String> dispatched = new ArrayList<>();

    public QGJNIBridge(Context context, ModuleEngine moduleEngine) {
        this.context = context;
        this.moduleEngine = moduleEngine;
    }

    public void nativeAttach() {
        attached = true;
    }

    public void nativeInvokeCallbackByHandle(int handle, String callbackId, byte[] result, long timeMs) {
        dispatched.add(handle + ":" + callbackId);
    }

    public void dispatchJSEventByHandle(int handle, String eventName, Object params) {
        dispatched.add(handle + ":" + eventName);
    }

    public String syncCallJSFunctionByHandle(int handle, String functionName, String argsJson) {
        dispatched.add(handle + ":" + functionName);
        return null;
    }

    public void registerQGJsModule(QGJsModule module) {
        moduleEngine.module = module;
    }

    public void unRegisterQGJsModule() {
        moduleEngine.module = null;
    }
}
