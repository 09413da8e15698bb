/*
 * Lazily builds and caches one instance per module class for the channel wrappers. Lookups take an
 * unlocked fast path for cached modules. Creation happens under a lock on mModules, with a second
 * check so two threads never build the same class twice. release marks the factory closed, empties
 * the cache and then calls release on each former module outside the lock. From then on every
 * lookup returns null.
 */
package com.pridator.flutterim.idl;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 辅助FlutterAPIManifest，创建对应的Class Module
 */
public class FlutterAPIModuleFactory {
    public static final String TAG = "FlutterAPIModuleFactory";

    public Context mContext;
    /**
     * Keyed by the exact requested class; written only while holding its own lock.
     */
    public final Map<Class<? extends FlutterAPIModuleBase>, FlutterAPIModuleBase> mModules = new HashMap<>();
    /**
     * Set once by release and never cleared, so a released factory cannot be reused.
     */
    public boolean mReleased = false;

    public FlutterAPIModuleFactory(Context con) {
        mContext = con;
    }

    /**
     * Any failure, such as a class with neither a Context nor a no-arg constructor, is logged and
     * returns null without caching, so the next lookup tries again.
     */
    private <T extends FlutterAPIModuleBase> T createAPIModule(Class<T> module) {
        T result = null;
        try {
            // A module that takes the application context is built with it.
            try {
                // A public (Context) constructor is preferred; only its absence falls back to the
                // no-arg constructor, so other construction errors are not retried.
                result = module.getConstructor(Context.class).newInstance(mContext);
            } catch (NoSuchMethodException e) {
                result = module.newInstance();
            }
            result.bindContext();
            // Cached only after bindContext succeeds, so a half-initialised module is never handed
            // out.
            mModules.put(module, result);
        } catch (Exception e) {
            Log.e(TAG, "newInstance error module=" + module, e);
        }

        return result;
    }

    /**
     * 根据指定的class，从内部mModules中查找出对象。如果没有找到，同步的创建一个对象（创建对象结束期间释放可能被卡住）
     *
     * @param module        想要查找的Class对象
     * @param createIfEmpty 是否主动创建一个实例
     */
    public <T extends FlutterAPIModuleBase> T getAPIModule(Class<T> module, boolean createIfEmpty) {

        // 工厂已被释放
        if (mReleased) {
            Log.i(TAG, "factory[" + hashCode() + "] released");
            return null;
        }

        T result = (T) mModules.get(module);
        // Returns the cached module, or null when the caller did not ask for creation, as onCancel
        // does.
        if (result != null || !createIfEmpty) {
            return result;
        }

        synchronized (mModules) {
            // Checked again under the lock because release may have run between the first check
            // and taking the lock.
            if (mReleased) {
                Log.i(TAG, "factory[" + hashCode() + "] released");
                return null;
            }

            // Another thread may have built the module while this one waited for the lock.
            result = (T) mModules.get(module);
            if (result != null) {
                return result;
            }

            return createAPIModule(module);
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public void release() {
        ArrayList<FlutterAPIModuleBase> releaseModules;
        synchronized (mModules) {
            mReleased = true;

            // Copying and clearing under the lock lets module teardown run unlocked; lookups that
            // were waiting then see mReleased and return null.
            releaseModules = new ArrayList(mModules.values());
            mModules.clear();
        }

        for (FlutterAPIModuleBase module : releaseModules) {
            module.release();
        }
    }
}
