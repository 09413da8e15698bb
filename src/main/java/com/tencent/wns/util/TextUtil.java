package com.tencent.wns.util;

import java.util.regex.Pattern;

/**
 * 文本判断
 */
public final class TextUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private TextUtil() {
    }

    /** 是不是点分十进制的IPv4地址 */
    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
