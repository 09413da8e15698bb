/*
 * Keeps one module instance per class, creates each one on first request, and tears them all down
 * once. After releaseAll sets released, every getModule returns null, which makes the channel
 * wrappers answer notImplemented or ignore the message.
 */
package com.tencent.ttcaige.module;

import com.tencent.pridator.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlutterAPIModuleFactory {
    public static final String TAG = "FlutterAPIModuleFactory";
    public final Map<Class<? extends FlutterAPIModuleBase>, FlutterAPIModuleBase> modules = new HashMap<>();
    public boolean released = false;

    /**
     * newInstance false only looks up an existing module. Creation re-checks released and the map
     * under the lock, so two threads cannot both construct a class and nothing is created after
     * releaseAll.
     */
    public <T extends FlutterAPIModuleBase> T getModule(Class<T> cls, boolean newInstance) {
        if (released) {
            MLog.logInfo(TAG, "factory[" + hashCode() + "] released");
            return null;
        }
        FlutterAPIModuleBase module = modules.get(cls);
        if (module == null && newInstance) {
            synchronized (modules) {
                if (released) {
                    MLog.logInfo(TAG, "factory[" + hashCode() + "] released");
                    return null;
                }
                module = modules.get(cls);
                if (module == null) {
                    module = createModule(cls);
                }
            }
        }
        return (T) module;
    }

    private <T extends FlutterAPIModuleBase> T createModule(Class<T> cls) {
        FlutterAPIModuleBase module = null;
        try {
            // Requires a public no-argument constructor. If construction fails, the error is
            // logged and null is returned; a map entry is added only after init returns normally.
            module = cls.newInstance();
            module.init();
            modules.put(cls, module);
        } catch (Exception e) {
            MLog.logError(TAG, "newInstance error module=" + cls, e);
        }
        return (T) module;
    }

    public void releaseAll() {
        ArrayList<FlutterAPIModuleBase> moduleListCopy;
        // The flag, the copy and the clear all happen under one lock. onRelease then runs on the
        // copy outside the lock.
        synchronized (modules) {
            released = true;
            moduleListCopy = new ArrayList<>(modules.values());
            modules.clear();
        }
        for(FlutterAPIModuleBase item : moduleListCopy) {
            item.onRelease();
        }
    }
}
