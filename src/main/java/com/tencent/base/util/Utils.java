package com.tencent.base.util;

public final class Utils {
    private Utils() {
    }

    /** 位标志操作 */
    public static final class Bit {
        private Bit() {
        }

        public static boolean has(int flags, int bit) {
            return (flags & bit) == bit;
        }

        public static int add(int flags, int bit) {
            return flags | bit;
        }
    }
}
