package com.tencent.mtt.log.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * String checks and small text helpers.
 */
public final class TextCodec {

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean containsAny(String s, String[] parts) {
        if (s == null || parts == null) {
            return false;
        }
        for (String part : parts) {
            if (part != null && s.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A short code is four letters or digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[A-Za-z0-9]{4}");
    }

    /**
     * Removes every token from s, putting replacement in its place.
     */
    public static String replaceTokens(String s, String[] tokens, String replacement) {
        if (s == null || tokens == null) {
            return s;
        }
        for (String token : tokens) {
            if (!isEmpty(token)) {
                s = s.replace(token, replacement);
            }
        }
        return s;
    }

    /**
     * URL-encodes a value in UTF-8.
     */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The millisecond part of a time, three digits.
     */
    public static CharSequence millisText(long time) {
        long millis = time % 1000;
        if (millis < 0) {
            millis += 1000;
        }
        return String.format(java.util.Locale.US, "%03d", millis);
    }

    public static String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
