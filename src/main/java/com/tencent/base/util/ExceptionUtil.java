package com.tencent.base.util;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /** 只用于记录调用栈的异常 */
    public static Exception createException(String message) {
        return new Exception(message);
    }
}
