/*
 * A mutable box that holds one public value, read and written directly or through the accessors.
 */
package com.tencent.avflow.data;

public class ObjectRef<T> {
    public T value;

    public void setValue(T t) {
        value = t;
    }

    public T getValue() {
        return value;
    }
}
