/*
 * Wraps one object together with the class it was stored as; get casts it back with Class.cast,
 * throwing ClassCastException when the class does not match.
 */
package com.tencent.pe.core;

public class AbstractPacket {

    public Class<?> mclassName;
    public Object minstance;

    public <T> AbstractPacket(Class<T> classname, T instance) {
        set(classname, instance);
    }

    public <T> T get(Class<T> classname) {
        return classname.cast(minstance);
    }

    public <T> void set(Class<T> classname, T instance) {
        mclassName = classname;
        minstance = instance;
    }
}
