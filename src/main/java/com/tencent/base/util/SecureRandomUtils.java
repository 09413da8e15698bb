package com.tencent.base.util;

import java.security.SecureRandom;

public final class SecureRandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecureRandomUtils() {
    }

    public static SecureRandom getSecureRandom() {
        return RANDOM;
    }
}
