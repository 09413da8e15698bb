/*
 * Cuts a string to a given character count without leaving half of a surrogate pair at the end.
 * normalize currently returns its argument unchanged.
 */
package com.tencent.ilive.uicomponent.chatcomponent.helper;

public class LongWordBreaker {
    public static int breakLength = 6;
    public static final String ZERO_WIDTH_SPACE = "\u200B";

    /**
     * Returns null for null and the whole string when pos is at or past its end; otherwise it
     * returns the first pos characters. For "ab" followed by an emoji and "c", pos 3 lands on the
     * low surrogate, so the result is "ab". pos must be non-negative.
     */
    public static String breakAt(String src, int pos) {
        if (src == null) {
            return null;
        }

        if (src.length() <= pos) {
            return src;
        }

        char charAt = src.charAt(pos);
        if (charAt == ' ' || charAt == '\n' || charAt == '\r' || charAt == '\u200B') {
            return src.substring(0, pos);
        }

        if (Character.isLowSurrogate(charAt)) {
            return src.substring(0, pos-1);
        }

        return src.substring(0, pos);
    }

    public static String normalize(String src) {
        return src;
    }
}
