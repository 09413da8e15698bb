/*
 * Drives the SDK's two-phase start-up and its shutdown through shared atomic flags. coreInit runs
 * under a lock: it stores host info, checks storage, prepares the log directory, starts writing
 * and then marks the core initialised. postInit needs that flag. It reloads the white list,
 * restores unfinished uploads, starts the cleaner and schedules a PostInitTask on the main looper
 * five seconds later. exit undoes this by clearing both flags and flushing and stopping the
 * writers.
 */
package com.tencent.mtt.log.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.log.internal.clean.LogCleaner;
import com.tencent.mtt.log.internal.exception.SdkException;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.upload.UploadManager;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.internal.write.NativeLibLoader;
import com.tencent.mtt.log.util.ByteEncoder;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkLauncher {
    /**
     * Monitor that serialises coreInit calls.
     */
    public static final Object lock = new int[0];

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean postInitialized = new AtomicBoolean(false);
    /**
     * Stays at its initial value until a failed coreInit stores the SdkException's code.
     */
    public static final AtomicInteger errorCode = new AtomicInteger(7000);

    /**
     * Bound to the main looper, so delayed tasks such as PostInitTask run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 尝试postInit，若已成功则跳过，若未成功则尝试，带有延迟执行机制
     */
    public static void postInit() {
        Logger.info("LOGSDK_SdkLauncher", "postInit +++++++");
        if (!isCoreInited()) {
            Logger.error("LOGSDK_SdkLauncher", "coreInit failed, return");
            return;
        }
        if (isPostInited()) {
            Logger.warn("LOGSDK_SdkLauncher", "postInit already success, return");
            return;
        }
        // 加载白名单
        LogWriterManager.INSTANCE.reloadWhiteList();

        postInitialized.set(true);
        UploadManager.INSTANCE.restoreUnfinishedUploads();
        LogCleaner.start();
        // Remote white list loading is pushed 5000 ms later onto the main thread.
        postInitDelayed(5000);

        Logger.info("LOGSDK_SdkLauncher", "postInit -------");
    }

    public static void postInitDelayed(long delayMs) {
        mainHandler.postDelayed(new PostInitTask(), delayMs);
    }

    /**
     * 尝试InitSdk，若core已成功则跳过，若未成功则尝试
     *
     * @param context 上下文
     * @param pkgName 包名
     * @param version 版本号
     * @param guid    guid
     */
    public static void coreInit(final Context context, final String pkgName, final String version, final String guid, final String keyBase64) {
        synchronized (lock) {
            Logger.info("LOGSDK_SdkLauncher", "coreInit +++++++, pkgName: " + pkgName + ", version: " + version + ", guid: " + guid);
            try {
                // Failures are logged and recorded in errorCode, not rethrown; callers must check
                // isCoreInited or errorCode.
                doCoreInit(context, pkgName, version, guid, keyBase64);
            } catch (SdkException e) {
                errorCode.set(e.getErrorCode());
                Logger.logThrowable("LOGSDK_SdkLauncher", "coreInit failed ", e);
            }
            Logger.info("LOGSDK_SdkLauncher", "coreInit -------");
        }
    }

    /**
     * 加载原生库，成功时切换写入器类型
     */
    public static void initXlog(File xlogDir) {
        if (xlogDir == null) {
            // Without a directory the default log directory from LogSwitch is used, which needs
            // AppContext set.
            xlogDir = new File(LogSwitch.getLogDir(AppContext.getContext()));
        }
        int retCode = NativeLibLoader.INSTANCE.loadNative(xlogDir);
        Logger.debug("LOGSDK_SdkLauncher", "initXlog, ret: " + retCode);
        // Only a return code of 0 switches to writer type 1; otherwise the current writer type is
        // kept.
        if (retCode == 0) {
            LogWriterManager.selectWriterType(1);
        }
    }

    public static void reset() {
        Logger.debug("LOGSDK_SdkLauncher", "reset");
        // Only clears the flags; writers and cleaner are left running, which exit handles itself.
        initialized.set(false);
        postInitialized.set(false);
    }

    public static void doCoreInit(Context context, String pkgName, String version, String guid, String keyBase64) throws SdkException {
        if (isCoreInited()) {
            Logger.warn("LOGSDK_SdkLauncher", "coreInit already success, return");
            return;
        }

        // Save args
        AppContext.init(context);
        HostInfoManager.INSTANCE.setPackageName(pkgName);
        HostInfoManager.INSTANCE.setVersion(version);
        HostInfoManager.INSTANCE.setGuid(guid);
        ByteEncoder.setKey(keyBase64);

        // check sdcard
        if (!LogSwitch.isSdcardAvailable()) {
            throw new SdkException(7004, "INIT_ERROR_NO_SDCARD");
        }

        LogFileUtils.initLogDir(AppContext.getContext());

        LogWriterManager.startLog();

        // Set last, so any exception above leaves the core marked not initialised.
        initialized.set(true);
    }

    public static void exit() {
        if (!isCoreInited()) {
            return;
        }

        Logger.debug("LOGSDK_SdkLauncher", "exit");

        // 重置信息
        reset();

        LogCleaner.stop();
        // Pending logs are flushed before the writer is stopped.
        LogWriterManager.flushAndRun(null);
        LogWriterManager.stopLog();
    }

    public static String getSdkVersion() {
        // Writer type 1 reports "1.4"; any other type reports "1.3".
        return (LogWriterManager.getWriterType() != 1) ? "1.3" : "1.4";
    }

    public static boolean isReady() {
        return initialized.get() && postInitialized.get();
    }

    public static boolean isCoreInited() {
        return initialized.get();
    }

    public static boolean isPostInited() {
        return postInitialized.get();
    }
}
