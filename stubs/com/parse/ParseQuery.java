package com.parse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Parse query (see Parse): a class name and equality constraints.
 */
public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> where = new LinkedHashMap<>();

    public ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Whether the object is of this query's class and has every constrained value.
     */
    public boolean matches(ParseObject object) {
        if (!className.equals(object.getClassName())) {
            return false;
        }
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            Object value = object.get(entry.getKey());
            if (value == null ? entry.getValue() != null : !value.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
