/*
 * Content-aware equality and hashing that compare arrays by element and fall back to string
 * comparison for other objects, plus a helper that supplies a default for null. MapUtils uses
 * equalsDeep to match map values.
 */
package com.tencent.avflow.utils;

import java.util.Arrays;

public abstract class ObjectUtil {
    public final static String SERIAL_VERSION_UID = "serialVersionUID";

    /**
     * Arrays are hashed by content, with Object[] hashed deeply, so two separate int[]{1, 2} give
     * the same value; null hashes to 0.
     */
    public static int hashCodeOf(Object obj){
        if(obj == null) { return 0; }
        else if(obj instanceof Object[]) { return Arrays.deepHashCode((Object[])obj); }
        else if(obj instanceof int[]) { return Arrays.hashCode((int[])obj); }
        else if(obj instanceof long[]) { return Arrays.hashCode((long[])obj); }
        else if(obj instanceof short[]) { return Arrays.hashCode((short[])obj); }
        else if(obj instanceof byte[]) { return Arrays.hashCode((byte[])obj); }
        else if(obj instanceof double[]) { return Arrays.hashCode((double[])obj); }
        else if(obj instanceof float[]) { return Arrays.hashCode((float[])obj); }
        else if(obj instanceof char[]) { return Arrays.hashCode((char[])obj); }
        else if(obj instanceof boolean[]) { return Arrays.hashCode((boolean[])obj); }
        else { return obj.hashCode(); }
    }

    /**
     * 真正判断意义上的相等, 数组按元素比较, 其它对象比较 StringUtils.toSafeString() 得到的字符串
     */
    public static boolean equalsDeep(Object obj0, Object obj1){
        if (obj0 == obj1){
            return true;
        }
        else if (obj0 == null || obj1 == null){
            return false;
        }
        else if (!obj0.getClass().equals(obj1.getClass())){
            // Runtime classes must match exactly, so Integer 1 and Long 1 differ, and a String[]
            // never equals an Object[] holding the same elements.
            return false;
        }

        else if (obj0 instanceof Object[]) {
            // deepEquals also compares nested arrays by content, so new Object[]{new int[]{1}}
            // equals another array built the same way.
            return Arrays.deepEquals((Object[])obj0, (Object[])obj1);
        } else if (obj0 instanceof int[]) {
            return Arrays.equals((int[])obj0, (int[])obj1);
        } else if (obj0 instanceof long[]) {
            return Arrays.equals((long[])obj0, (long[])obj1);
        } else if (obj0 instanceof short[]) {
            return Arrays.equals((short[])obj0, (short[])obj1);
        } else if (obj0 instanceof byte[]) {
            return java.util.Arrays.equals((byte[])obj0, (byte[])obj1);
        } else if (obj0 instanceof double[]) {
            return java.util.Arrays.equals((double[])obj0, (double[])obj1);
        } else if (obj0 instanceof float[]) {
            return java.util.Arrays.equals((float[])obj0, (float[])obj1);
        } else if (obj0 instanceof char[]) {
            return java.util.Arrays.equals((char[])obj0, (char[])obj1);
        } else if (obj0 instanceof boolean[]) {
            return java.util.Arrays.equals((boolean[])obj0, (boolean[])obj1);
        }
        else {
            return StringUtils.toSafeString(obj0).equals(StringUtils.toSafeString(obj1));
        }
    }

    /**
     * Returns field when it is non-null, and otherwise defaultValue, which may itself be null.
     */
    public static <T, S extends T> T defaultIfNull(T field, S defaultValue){
        return field != null ? field : (T)defaultValue;
    }
}
