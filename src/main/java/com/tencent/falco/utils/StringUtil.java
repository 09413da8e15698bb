package com.tencent.falco.utils;

/**
 * 字符串工具类
 */
public class StringUtil {
    /**
     * null、空串或只有空白字符都视为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
