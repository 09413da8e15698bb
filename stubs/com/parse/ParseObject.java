package com.parse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Parse object (see Parse): a class name and its fields.
 */
public class ParseObject {
    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    @Override
    public String toString() {
        return className + fields;
    }
}
