package com.tencent.base.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 键不区分大小写的HashMap（键按小写存放）
 */
public class CaseInsensitiveHashMap<V> extends HashMap<String, V> {
    private static String key(Object k) {
        return k == null ? null : k.toString().toLowerCase(Locale.US);
    }

    @Override
    public V put(String k, V v) {
        return super.put(key(k), v);
    }

    @Override
    public V get(Object k) {
        return super.get(key(k));
    }

    @Override
    public boolean containsKey(Object k) {
        return super.containsKey(key(k));
    }

    @Override
    public V remove(Object k) {
        return super.remove(key(k));
    }

    /** 把两层Map的键都转成不区分大小写 */
    public static Map<String, Map<String, Object>> transform(Map<String, Map<String, Object>> src) {
        CaseInsensitiveHashMap<Map<String, Object>> out = new CaseInsensitiveHashMap<Map<String, Object>>();
        if (src == null) {
            return out;
        }
        for (Map.Entry<String, Map<String, Object>> en : src.entrySet()) {
            CaseInsensitiveHashMap<Object> inner = new CaseInsensitiveHashMap<Object>();
            if (en.getValue() != null) {
                inner.putAll(en.getValue());
            }
            out.put(en.getKey(), inner);
        }
        return out;
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> m) {
        for (Map.Entry<? extends String, ? extends V> en : m.entrySet()) {
            put(en.getKey(), en.getValue());
        }
    }
}
