// Stand-in for the JCE runtime (com.qq.taf.jce): the equality helpers that the generated structs
// call, for objects and for primitive fields.
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(Object l, Object r) {
        if (l instanceof byte[] && r instanceof byte[]) {
            return Arrays.equals((byte[]) l, (byte[]) r);
        }
        return l == null ? r == null : l.equals(r);
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    public static boolean equals(double l, double r) {
        return l == r;
    }
}
