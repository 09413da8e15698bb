package com.tencent.qg.sdk.client;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-game engine's request router (the engine can't be had here): the
 * decomposer splits each request into a key and a payload; the module registered under the key
 * handles the payload, and the base module handles whatever no keyed module took.
 */
public class ModuleDispatcher extends QGJsModule {
    public interface DataDecomposer {
        Pair<String, String> decomposeData(String data) throws DecomposeException;
    }

    public static class DecomposeException extends Exception {
        public DecomposeException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public final DataDecomposer decomposer;
    public final String name;
    public final Map<String, QGJsModule> modules = new HashMap<>();
    public QGJsModule baseModule;

    public ModuleDispatcher(DataDecomposer decomposer, String name) {
        this.decomposer = decomposer;
        this.name = name;
    }

    public synchronized void registerJsModule(String key, QGJsModule module) {
        modules.put(key, module);
    }

    public synchronized void unRegisterJsModule(String key) {
        modules.remove(key);
    }

    public synchronized void setBaseModule(QGJsModule module) {
        baseModule = module;
    }

    public synchronized void clear() {
        modules.clear();
        baseModule = null;
    }

    @Override
    public boolean handleJsRequest(String data) {
        Pair<String, String> parts;
        try {
            parts = decomposer.decomposeData(data);
        } catch (DecomposeException e) {
            return false;
        }
        QGJsModule module;
        QGJsModule base;
        synchronized (this) {
            module = modules.get(parts.first);
            base = baseModule;
        }
        if (module != null && module.handleJsRequest(parts.second)) {
            return true;
        }
        return base != null && base.handleJsRequest(parts.second);
    }
}
