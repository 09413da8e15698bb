package com.tencent.mtt.log.util;

public final class TimeUtil {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
