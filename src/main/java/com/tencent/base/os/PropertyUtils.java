package com.tencent.base.os;

/**
 * 读系统属性（getprop），取不到时返回默认值
 */
public final class PropertyUtils {
    private PropertyUtils() {
    }

    public static String get(String key, String defaultValue, long timeoutMillis) {
        String value = Console.execute("getprop " + key, timeoutMillis);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }
}
