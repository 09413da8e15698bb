package com.tencent.okweb.utils;

/**
 * 延迟创建对象
 */
public interface Provider<T> {
    T get();
}
