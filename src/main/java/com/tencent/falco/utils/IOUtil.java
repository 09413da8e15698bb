package com.tencent.falco.utils;

import java.io.Closeable;

/**
 * IO工具类
 */
public class IOUtil {
    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
