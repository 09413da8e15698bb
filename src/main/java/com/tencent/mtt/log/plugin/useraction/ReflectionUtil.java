package com.tencent.mtt.log.plugin.useraction;

import com.tencent.mtt.log.internal.logging.Logger;

import java.lang.reflect.Method;

public final class ReflectionUtil {

    /**
     * Calls a public method by name and parameter types; returns null when it fails.
     */
    public static Object invokeMethod(Object target, String name, Object[] args, Class<?>[] types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (Throwable e) {
            Logger.logThrowable("LOGSDK_ReflectionUtil", "invokeMethod " + name, e);
            return null;
        }
    }
}
