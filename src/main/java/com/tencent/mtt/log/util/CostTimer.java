package com.tencent.mtt.log.util;

import com.tencent.mtt.log.internal.logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures the time between marks under one name: mark(name) starts, and every mark(name, text)
 * logs the milliseconds since the previous mark of that name.
 */
public final class CostTimer {

    public static final Map<String, Long> marks = new ConcurrentHashMap<>();

    public static void mark(String name) {
        marks.put(name, System.currentTimeMillis());
    }

    public static void mark(String name, String text) {
        long now = System.currentTimeMillis();
        Long last = marks.put(name, now);
        Logger.debug(name, text + (last == null ? 0 : now - last) + " ms");
    }
}
