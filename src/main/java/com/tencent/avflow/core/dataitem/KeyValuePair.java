/*
 * Keeps one process-wide map of named values behind static methods. putIfAbsent and clear lazily
 * create a single shared instance and return it, so calls can be chained.
 */
package com.tencent.avflow.core.dataitem;

import java.util.HashMap;

public class KeyValuePair {
    public static HashMap<String, Object> map = new HashMap<String, Object>();
    public static KeyValuePair instance = null;

    public static KeyValuePair putIfAbsent(String key, Object value) {
        if(instance == null) {
            instance = new KeyValuePair();
        }
        // The first value stored under a key wins; later puts with the same key are ignored.
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
        return instance;
    }

    public static HashMap<String, Object> getMap() {
        return map;
    }
    public static KeyValuePair clear() {
        if(instance == null) {
            instance = new KeyValuePair();
        }
        map.clear();
        return instance;
    }

}
