/*
 * Size and emptiness checks for arrays, collections, lists and maps that accept null and treat it
 * exactly like an empty container: size 0 and isEmpty true.
 */
package com.tencent.falco.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 容器工具类
 */
public final class CollectionsUtil {

    public static <V> int size(V[] c) {
        return c == null ? 0 : c.length;
    }

    public static <V> boolean isEmpty(V[] c) {
        return c == null || c.length == 0;
    }

    public static <V> int size(Collection<V> c) {
        return c == null ? 0 : c.size();
    }

    public static <V> boolean isEmpty(Collection<V> c) {
        return c == null || c.size() == 0;
    }

    /**
     * A List argument binds to this overload at compile time instead of the Collection one; both
     * give the same result.
     */
    public static <V> int size(List<V> list) {
        return list == null ? 0 : list.size();
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    public static <K, V> int size(Map<K, V> map) {
        return map == null ? 0 : map.size();
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.size() == 0;
    }
}
