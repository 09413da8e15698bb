package com.tencent.base.os;

/**
 * 加载本地库；失败时抛出 {@link NativeException}
 */
public final class Native {
    private Native() {
    }

    public static class NativeException extends RuntimeException {
        public NativeException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** dir names the folder that the library ships in; the system loader finds it by its name. */
    public static void loadLibrary(String name, String dir) {
        try {
            System.loadLibrary(name);
        } catch (Throwable e) {
            throw new NativeException("load " + name + " (" + dir + ") failed", e);
        }
    }
}
