/*
 * Creates objects from a key of a generic type, with clear and init to reset its state.
 */
package com.tencent.pridator.raf.framework.factory;

public interface IObjectFactory<TKeyType,T> {

    T create(TKeyType id);

    void clear();
    boolean init();
}
