package com.tencent.base.util;

import java.util.HashMap;
import java.util.Map;

public final class Maps {
    private Maps() {
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }
}
