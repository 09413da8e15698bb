/*
 * Reads a setting value as an int: Strings are parsed, and Integer.parseInt throws
 * NumberFormatException on bad text; Integers are unboxed; null and any other type give -1.
 */
package com.valbetec.mediatools;

public class MediaObjParser {
    public static int toInt(Object value) {
        if (value instanceof String) {
            return toInt((String) value);
        } else if (value instanceof Integer) {
            return (Integer) value;
        }
        return -1;
    }

    public static int toInt(String value) {
        if (value != null) {
            return Integer.parseInt(value);
        }
        return -1;
    }
}
