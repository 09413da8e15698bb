/*
 * Keeps a static, process-wide pool of reusable objects grouped by the hashCode of their class.
 * recycle resets an object and appends it to its class's list. obtain removes the oldest entry or,
 * if the list is empty or absent, builds a new instance by reflection. clearAll empties every list
 * without removing keys.
 */
package com.tencent.avflow.data;

import com.tencent.avflow.utils.MapUtils;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class RecycleMap {
    /**
     * The lists stay in the map after clearAll, so the number of keys only grows.
     */
    public static ConcurrentHashMap<Integer, Vector<IRecycle>> pool = new ConcurrentHashMap<>();

    /**
     * Resetting before pooling means obtain hands out instances that are already in their reset
     * state.
     */
    public static void recycle(IRecycle t) {
        t.reset();
        int hash = t.getClass().hashCode();
        Vector<IRecycle> vis = pool.get(hash);
        if (vis == null) {
            vis = new Vector<>();
            vis.add(t);
            pool.put(hash, vis);
        } else {
            vis.add(t);
        }
    }

    /**
     * Uses the no-argument constructor; on any exception it prints the stack trace and returns
     * null.
     */
    public static <T> T createInstance(Class<T> cls) {
        T t = null;
        try {
            t = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static void clearAll() {
        MapUtils.sumEachEntryNoArg(pool, new MapUtils.IMapToDo<Integer, Vector<IRecycle>, Object>() {
            @Override
            public int apply(Integer integer, Vector<IRecycle> object, Object o) {
                object.clear();
                return 1;
            }
        });
    }

    /**
     * Counts classes that have a list, not pooled objects, so the count is unchanged after
     * clearAll.
     */
    public static int size() {
        return pool.size();
    }

    /**
     * When the pool has no entry it falls back to createInstance, so the result is null if
     * construction fails.
     */
    public static <T> T obtain(Class<T> cls) {
        T t = null;
        int hash = cls.hashCode();
        Vector<IRecycle> vis = pool.get(hash);
        IRecycle item = null;
        if (vis != null) {
            // Locking the Vector makes the size check and the removal one step, so two callers
            // cannot both take the last item.
            synchronized (vis) {
                if (vis.size() > 0) {
                    item = vis.remove(0);
                }
            }
        }
        if (item != null) {
            t = (T)item;
        } else {
            t = createInstance(cls);
        }
        return t;
    }
}
