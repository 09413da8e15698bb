package com.tencent.mtt.log.util;

/**
 * Argument checks and pass-through holders used across the SDK.
 */
public final class PluginHolder {

    public static <T> T checkNotNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    public static <T> T requireNonNull(T o) {
        return checkNotNull(o);
    }

    /**
     * Makes a value safe for the system log, which rejects null text.
     */
    public static Object sanitize(Object o) {
        return o == null ? "null" : o;
    }

    /**
     * Returns its argument unchanged.
     */
    public static Object hold(Object o) {
        return o;
    }

    /**
     * Returns its argument unchanged, so lookups can cast it back.
     */
    public static Object wrap(Object o) {
        return o;
    }
}
