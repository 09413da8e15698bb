// Stand-in for the JCE runtime (com.qq.taf.jce): the equality helpers that the generated structs
// call (a for objects, b for primitive fields).
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean a(Object l, Object r) {
        if (l instanceof byte[] && r instanceof byte[]) {
            return Arrays.equals((byte[]) l, (byte[]) r);
        }
        return l == null ? r == null : l.equals(r);
    }

    public static boolean a(boolean l, boolean r) {
        return l == r;
    }

    public static boolean a(long l, long r) {
        return l == r;
    }

    public static boolean a(double l, double r) {
        return l == r;
    }

    public static boolean b(boolean l, boolean r) {
        return l == r;
    }

    public static boolean b(long l, long r) {
        return l == r;
    }

    public static boolean b(double l, double r) {
        return l == r;
    }

    public static boolean b(Object l, Object r) {
        return a(l, r);
    }
}
