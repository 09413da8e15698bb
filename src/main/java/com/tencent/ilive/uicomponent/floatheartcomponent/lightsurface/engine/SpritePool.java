/*
 * Keeps up to 50 recycled ImageSprite objects in a thread-safe androidx pool and creates a new one
 * whenever none is available. After release2 the pool is null, so obtain always creates new
 * sprites and recycle only prints the caught exception.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import androidx.core.util.Pools;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;

public class SpritePool {
    public Pools.SynchronizedPool<ImageSprite> pool = new Pools.SynchronizedPool<ImageSprite>(50);

    public void recycle(ImageSprite sp) {
        try {
            getPool().release(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageSprite obtain() {
        ImageSprite sp = null;
        try {
            sp = getPool().acquire();
        } catch (Exception e) {

        }
        if (sp == null) {
            sp = new ImageSprite();
        }
        return sp;
    }

    public Pools.SynchronizedPool<ImageSprite> getPool() {
        return pool;
    }

    public void release2() {
        pool = null;
    }
}
