/*
 * Stores, fetches and removes module instances by id, with the scope given to put deciding how
 * each is kept.
 */
package com.tencent.pridator.raf.framework.factory;

public interface IModuleRegistry {
    /**
     * 获取对象
     */
    Object get(String id);

    void put(String id, Object object, String scope);

    Object  remove(String id);
}
