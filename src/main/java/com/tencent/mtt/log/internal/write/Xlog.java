/*
 * Wraps a native logging instance through JNI. setConfig stores process-wide settings in static
 * fields, and open passes them to newXlogInstance to create an instance for this name, with
 * console output turned off. openState goes from 0 to 1 on success, or to -1 when creation throws.
 * close releases an opened instance by name and returns the state to 0, which lets open run again.
 * writeRecord forwards to logWrite2 only while a positive handle is held.
 */
package com.tencent.mtt.log.internal.write;

public class Xlog implements XlogCore {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;
    public static final int LEVEL_ALL = LEVEL_VERBOSE;

    public static final int MODE_ASYNC = 0;
    public static final int MODE_SYNC = 1;

    /**
     * Process-wide settings read by every later open; setConfig must run before open for its
     * values to apply.
     */
    public static int appenderMode;
    public static int compressMode;
    public static String logDir;
    public static String logPrefix;
    public static String publicKey;
    public static String cacheDir;
    public static int cacheDays;

    public static final int COMPRESS_ZLIB = 0;
    public static final int COMPRESS_ZSTD = 1;

    public static final boolean DEFAULT_ERR_LOG_OPEN = false;

    public static final int INVALID_INSTANCE = -1;
    public static final String TAG = "LOGSDK_Xlog";

    public final String name;
    /**
     * -1 until open succeeds and again after close; writeRecord treats any value of 0 or below as
     * not open.
     */
    public long instanceHandle = INVALID_INSTANCE;

    /**
     * 0 means closed, 1 open, and -1 a failed creation.
     */
    public int openState = 0;

    /**
     * Returns its argument unchanged; writeRecord routes the tag and level through these two
     * methods.
     */
    public static String passTag(String _tag) {
        return _tag;
    }

    public static int passLevel(int _level) {
        return _level;
    }

    public Xlog(String _name) {
        name = _name;
    }

    public static void setConfig(int _mode, int _compressMode, String _logDir, String _logPrefix, int _cacheDays, String _publicKey, String _cacheDir) {
        appenderMode = _mode;
        compressMode = _compressMode;
        logDir = _logDir;
        logPrefix = _logPrefix;
        cacheDays = _cacheDays;
        publicKey = _publicKey;
        cacheDir = _cacheDir;
    }

    /**
     * A failed instance stays refused until close resets the state. The throwable is rethrown
     * after the failure is marked, so callers see the native error.
     */
    @Override
    public synchronized boolean open() {
        if (openState == INVALID_INSTANCE) {
            return false;
        }
        if (openState == 1) {
            return true;
        }
        if (openState != 0) {
            return false;
        }
        try {
            instanceHandle = newXlogInstance(appenderMode, compressMode, logDir, logPrefix, name, cacheDays, publicKey, cacheDir);
            setConsoleLogOpen(instanceHandle, false);
            openState = 1;
        }
        catch (Throwable ignore) {
            openState = INVALID_INSTANCE;
            throw ignore;
        }
        // a newly opened instance reports true as well
        return true;
    }

    private void resetState() {
        instanceHandle = INVALID_INSTANCE;
        openState = 0;
    }

    @Override
    public void close() {
        // Releases by name only when open. The state is reset in every case, including after a
        // failed open.
        if (openState == 1) {
            try {
                releaseXlogInstance(name);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        resetState();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        appenderFlush(instanceHandle, isSync);
    }

    /**
     * Records are dropped silently when no native instance is held.
     */
    @Override
    public void writeRecord(int level, String tag, String file, String func, int line, int pid, long tid, long mainTid, String content) {
        if (instanceHandle <= 0) {
            return;
        }
        logWrite2(instanceHandle, passLevel(level), passTag(tag), file, func, line, pid, tid, mainTid, content);
    }

    public static native long getXlogInstance(
            String key);

    public static native long newXlogInstance(
            int mode, int compressMode, String logDir, String logPrefix,
            String key, int cacheDays, String publicKey, String cacheDir);

    public static native void releaseXlogInstance(String key);

    public static native void appenderOpen(
            int mode, int compressModel, String logDir, String logPrefix,
            String publicKey, String key, String cacheDir);

    public native void appenderClose();

    public native void appenderFlush(long id, boolean isSync);

    public static native void logWrite2(long instance, int level, String tag, String file, String func, int line, int pid, long tid, long mainTid, String content);

    public static native void logWrite(Xlog.XLoggerInfo logInfo, String content);
    public native void setMaxFileSize(long instance, long maxFileSize);
    public native void setMaxAliveTime(long instance, long maxAliveTime);
    public native void setAppenderMode(long instance, int mode);
    public native int getLogLevel(long instance);
    public native void setLogLevel(long instance, int level);
    public native void setConsoleLogOpen(long instance, boolean isOpen);
    public static native void setErrLogOpen(boolean isOpen);

    /**
     * Per-record fields passed together with the content to the native logWrite.
     */
    public static class XLoggerInfo {
        public int level;
        public String tag;
        public String fileName;
        public String funcName;
        public int line;
        public long pid;
        public long tid;
        public long mainTid;

        public XLoggerInfo() {
        }
    }
}
