package com.tencent.mars.xlog;

/**
 * Stand-in for the mars xlog Log facade (the native marsxlog library can't be had here): only the
 * members XLogService calls. Each call goes to the implementation set by setLogImp.
 */
public class Log {

    public interface LogImp {
        void appenderClose();

        void appenderFlush(boolean isSync);

        int getLogLevel();

        void setLevel(int level);
    }

    private static LogImp logImp;
    private static int level;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static int getLogLevel() {
        return logImp != null ? logImp.getLogLevel() : level;
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
        if (jni && logImp != null) {
            logImp.setLevel(newLevel);
        }
    }
}
