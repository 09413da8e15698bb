/*
 * Gives extension plugins a static entry point into the SDK internals. Each method forwards one
 * call to an internal singleton or static helper and keeps no state of its own. Through it,
 * plugins register themselves, get shared services such as the task executor and preferences,
 * install host callbacks and write log lines.
 */
package com.tencent.mtt.log.access;

import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.SdkPluginManager;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.internal.write.NativeLibLoader;

import java.io.File;

/**
 * for sdk extension plugin
 */

public final class LogSdkExt {

  public static void registerTeslyPlugin(int teslyType, LogInterfaces.ITeslyPlugin teslyPlugin) {
    SdkPluginManager.INSTANCE.registerPlugin(teslyType, teslyPlugin);
  }

  public static LogInterfaces.IPluginTaskExecutor getPluginTaskExecutor() {
    return com.tencent.mtt.log.internal.task.TaskExecutor.INSTANCE;
  }

  public static LogInterfaces.ISharedPreference getSharedPreference() {
    return SdkSettings.getPreferences();
  }

  public static LogInterfaces.IHostStateListener getHostStateListener() {
    return HostInfoManager.INSTANCE;
  }

  public static void setExternalInfoPrinter(LogInterfaces.IExternalInfoPrinter externalLogPrinter) {
    HostInfoManager.INSTANCE.setExternalInfoPrinter(externalLogPrinter);
  }

  public static void setToaster(LogInterfaces.IToaster toaster) {
    HostInfoManager.INSTANCE.setToaster(toaster);
  }

  public static void setNetworkMonitor(LogInterfaces.LogSDKNetworkMonitor networkMonitor) {
    HostInfoManager.INSTANCE.setNetworkMonitor(networkMonitor);
  }

  public static void resetState() {
    // Runs xlog initialization again with a null argument.
    SdkLauncher.initXlog(null);
  }

  public static void reportFirstLaunch() {
    // The flag is cleared before the log call, so the first-launch line is written once for each
    // stored true flag, even if the logging call throws.
    if (SdkSettings.isFirstInit()) {
      SdkSettings.setFirstInit(false);
      Logs.logUserAction("StateChange", "[ID_INFO_0001] first launch");
    }
  }
  public static void setLevel(int level) {
    LogWriterManager.selectWriterType(level);
  }

  public static void setDebugEnabled(boolean enabled) {
    Logger.setEnabled(enabled);
  }

  public static void logVerbose(String tag, String strCode) {
    Logs.logReserved(tag, strCode);
  }

  public static void logMessage(String eventType, String message) {
    Logs.logUserAction(eventType, message);
  }

  public static void reportEvent(Object... info) {
    // The varargs arrive as one array, so a call with no arguments hands forEachPlugin a
    // zero-length array, not null.
    SdkPluginManager.INSTANCE.forEachPlugin(info);
  }

  public static void logWithTag(String tag, String message, String fileName) {
    // The arguments are reordered for logWithLabel, with fileName before message, and the level is
    // fixed at 3, the value of LogConstant.INFO_LEVEL.
    Logs.logWithLabel(tag, fileName, message, 3);
  }

  public static int fileSize(File file) {
    // Returns whatever loadNative returns for the file; no size is computed here.
    return NativeLibLoader.INSTANCE.loadNative(file);
  }

}
