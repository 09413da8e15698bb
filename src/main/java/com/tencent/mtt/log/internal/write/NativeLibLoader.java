/*
 * Loads the two native libraries from a directory once per process, then configures Xlog to write
 * into the SDK log directory and logs a test line through LogWriterManager. Double-checked locking
 * on loadLock with the volatile loaded flag lets one thread do the work. Return codes: 0 success,
 * 1 library load failure or missing log directory, 2 failure during configuration or the test
 * write, 3 already loaded, 4 missing source directory.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;

import java.io.File;

public enum NativeLibLoader {
    INSTANCE;

    private static final String XLOG_SO_LOADER = "LOGSDK_XlogSoLoader";

    /**
     * Monitor for the one-time load; loaded turns true only after a complete success.
     */
    public final Object loadLock = new int[0];

    public volatile boolean loaded = false;


    public int loadNative(File xlogSoDirFile) {
        if (xlogSoDirFile == null || !xlogSoDirFile.exists()) {
            Logger.debug(XLOG_SO_LOADER, "initXLog xlogSoDirFile is null or not exist! xlogSoDirFile=" + xlogSoDirFile);
            return 4;
        }
        if (!loaded) {
            synchronized (loadLock) {
                if (!loaded) {
                    // On failure, loaded stays false and the method returns 1, so a later call
                    // tries the load again.
                    try {
                        // libc++_shared.so必须在libmarsxlog.so之前加载
                        System.load(xlogSoDirFile.getAbsolutePath() + File.separator + "libc++_shared.so");
                        System.load(xlogSoDirFile.getAbsolutePath() + File.separator + "libmarsxlog.so");
                    } catch (Throwable e) {
                        Logger.logThrowable(XLOG_SO_LOADER, "init xlog so failed!", e);
                        return 1;
                    }

                    try {
                        File logDirFile = LogFileUtils.getLogDir();
                        // Libraries are already loaded at this point, but with no log directory
                        // the call still returns 1 and leaves loaded false.
                        if (null == logDirFile || !logDirFile.exists()) {
                            return 1;
                        }

                        String logDir = logDirFile.getAbsolutePath();
                        String cacheDir = AppContext.getContext().getFilesDir() + File.separator + "xlog";
                        String nameprefix = "";
                        int pubKeyType = 0;
                        String pubKey = "70f759874a745cbabc033ef5d7028f8d0f7e77b6f16c9fdca7872334d1a981f2755346b1f57ea3691b62e5078bd460cc6b7c5438b2a9845274081ff2290179e1";
                        int compress_level = 0;

                        Xlog.setConfig(0, compress_level, cacheDir, logDir, pubKeyType, pubKey, nameprefix);

                        LogWriterManager.INSTANCE.logTest(XLOG_SO_LOADER, "NativeWriter test at:" + System.currentTimeMillis());
                        // Set only after configuration and the test write both return; any
                        // throwable from them returns 2 instead.
                        loaded = true;
                        Logger.debug(XLOG_SO_LOADER, "init nativeWriter success!");
                        return 0;
                    } catch (Throwable e) {
                        Logger.logThrowable(XLOG_SO_LOADER, "init xlog so failed!", e);
                        return 2;
                    }
                } else {
                    Logger.debug(XLOG_SO_LOADER, "initXLog inner nativeWriter has benn Inited!");
                    return 3;
                }
            }
        } else {
            Logger.debug(XLOG_SO_LOADER, "initXLog outer nativeWriter has benn Inited!");
            return 3;
        }
    }

    /**
     * XlogWriter reads this to decide whether to create, write or flush.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
