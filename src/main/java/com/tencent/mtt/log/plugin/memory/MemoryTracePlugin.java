/*
 * Singleton plugin that samples app and system memory every 30 seconds and logs each sample as
 * JSON through the log SDK. start is gated by a stored switch that defaults to on; it keeps the
 * application context, registers for host state changes and starts monitoring, after which host
 * states start or stop it. The main-looper handler triggers dumpMemoryInfo, which rechecks the
 * activated flag and the switch and runs a DumpTask on the plugin executor. There, buildMemoryJson
 * fills a MemorySnapshot through fillMemoryInfo and MemoryUtil. The handler, activated flag and
 * context reference are static and shared by these steps.
 */
package com.tencent.mtt.log.plugin.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CostTimer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public enum MemoryTracePlugin implements LogInterfaces.ITeslyPlugin, LogInterfaces.IHostStateListener {
    INSTANCE;

    private static final String TAG = "LOGSDK_MemoryTracePlugin_";

    /**
     * Message code handled by MemoryHandler. DUMP_PERIOD below is both the first delay and the gap
     * between dumps, in milliseconds.
     */
    static final int HANDLER_MSG_DUMP = 1000;
    static final long DUMP_PERIOD = 30000L;

    public static final MemoryHandler handler = new MemoryHandler(Looper.getMainLooper());
    /**
     * True between startMonitoring and stopMonitoring; a dump that fires while it is false is
     * skipped.
     */
    public static final AtomicBoolean activated = new AtomicBoolean(false);

    /**
     * Holds the application context weakly and starts empty. A dump made while it is empty gets a
     * null context, and getAppMemoryInfo's catch turns the resulting exception into a null JSON.
     */
    public static WeakReference<Context> contextRef = new WeakReference<Context>(null);

    @Override
    public void start(Context context) {
        Logger.debug(TAG, "start, context: " + context);
        if (context == null) {
            Logger.error(TAG, "start, context is null");
            return;
        }
        // A switched-off plugin neither stores the context nor registers for host state changes,
        // so host events reach it only if an earlier start registered it.
        if (!isInUse()) {
            Logger.error(TAG, "plugin switch is off!");
            return;
        }

        contextRef = new WeakReference<Context>(context.getApplicationContext());

        LogSdkExt.getHostStateListener().addChildListener(this);
        startMonitoring();
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "stop");
        // Unregistering first means a later host state change cannot restart monitoring after
        // stop.
        LogSdkExt.getHostStateListener().removeChildListener(this);
        stopMonitoring();
    }

    @Override
    public void setInUse(boolean isEnable) {
        // isInUse reads this setting back and defaults to true when it was never written.
        LogSdkExt.getSharedPreference().setSettingBoolean("MemoryTracePlugin_Switch", isEnable);
    }

    @Override
    public boolean isInUse() {
        return LogSdkExt.getSharedPreference().getSettingBoolean("MemoryTracePlugin_Switch", true);
    }

    @Override
    public void addResultHandler(LogInterfaces.IPluginResultHandler handler) {

    }

    @Override
    public void setParams(List<String> params) {

    }

    @Override
    public void onAction(Object... objs) {

    }

    @Override
    public void addChildListener(LogInterfaces.IHostStateListener listener) {

    }

    @Override
    public void removeChildListener(LogInterfaces.IHostStateListener listener) {

    }

    @Override
    public void onHostStateChange(int hostState) {
        // State 0 restarts the 30-second dump cycle, states 1 and 2 stop it, and any other state
        // is ignored. Starting here does not check the switch; dumpMemoryInfo checks it again
        // before each dump.
        switch (hostState) {
            case 0:
                startMonitoring();
                break;

            case 1:
            case 2:
                stopMonitoring();
                break;

            default:
                break;
        }
    }

    public static void startMonitoring() {
        Logger.debug(TAG, "turnOn");
        activated.set(true);
        // The first dump comes one full period after starting, not immediately, and calling again
        // resets that wait.
        handler.postDelayedMessage(HANDLER_MSG_DUMP, null, DUMP_PERIOD);
    }

    public static void stopMonitoring() {
        Logger.debug(TAG, "turnOff");
        activated.set(false);
        // Removing the queued dump ends the chain, since MemoryHandler only re-queues from inside
        // a running dump.
        handler.cancelMonitorMessages();
    }

    public static void dumpMemoryInfo() {
        Logger.debug(TAG, "dumpMemoryInfo");
        if (!activated.get()) {
            Logger.error(TAG, "dumpMemoryInfo, not activated, return");
            return;
        }
        if (INSTANCE.isInUse() == false) {
            Logger.error(TAG, "dumpMemoryInfo, not enabled, return");
            return;
        }
        // The dump itself runs on the plugin executor, off the main-looper handler that triggered
        // it.
        LogSdkExt.getPluginTaskExecutor().execute(new DumpTask());
    }

    public static WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static void dumpMemoryInfoTask() {
        dumpMemoryInfo();
    }

    /**
     * Fills the snapshot in place, with CostTimer marks on one key around each step. Fields behind
     * an API level check keep "-1" on older devices: the summary stats need API 23, USS needs 19
     * and total system memory needs 16.
     */
    public static void fillMemoryInfo(Context context, Debug.MemoryInfo runtime, MemorySnapshot memSnapshot) {
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            memSnapshot.javaHeap = runtime.getMemoryStat("summary.java-heap");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, java-heap: ");
            memSnapshot.nativeHeapSize = runtime.getMemoryStat("summary.native-heap");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, native-heap: ");
            memSnapshot.code = runtime.getMemoryStat("summary.code");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, code: ");
            memSnapshot.stack = runtime.getMemoryStat("summary.stack");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, stack: ");
            memSnapshot.graphics = runtime.getMemoryStat("summary.graphics");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, graphics: ");
            memSnapshot.privateOther = runtime.getMemoryStat("summary.private-other");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, private-other: ");
            memSnapshot.system = runtime.getMemoryStat("summary.system");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, system: ");
            memSnapshot.totalPss = runtime.getMemoryStat("summary.total-pss");
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, total-pss: ");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            memSnapshot.totalUss = String.valueOf(MemoryUtil.getUssKb(runtime));
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, total-uss: ");
        }

        memSnapshot.dalvikHeap = String.valueOf(MemoryUtil.getJavaHeapUsedKb());
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, DalvikHeap: ");
        memSnapshot.nativeHeap = String.valueOf(MemoryUtil.getNativeHeapAllocatedKb());
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, NativeHeap: ");
        memSnapshot.available = String.valueOf(MemoryUtil.getFreeHeapKb());
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, AvailMemory: ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            memSnapshot.sysMem = String.valueOf(MemoryUtil.getTotalMemoryKb(context));
            CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, TotalMemory: ");
        }

        memSnapshot.memClass = String.valueOf(MemoryUtil.getMemoryClassMb(context));
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, MemoryClass: ");
        memSnapshot.threshold = String.valueOf(MemoryUtil.getLowMemoryThresholdKb(context));
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, LowMemoryThreshold: ");
        memSnapshot.vmSize = String.valueOf(MemoryUtil.getVmSizeKb());
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, VmSize: ");

        ActivityManager.MemoryInfo systemMemInfo = MemoryUtil.getSystemMemoryInfo(context);
        if (systemMemInfo != null) {
            // availMem is in bytes, so dividing by 1024 gives KB; for example, 2147483648 becomes
            // 2097152. Unlike total memory and the threshold, this info is fetched fresh on each
            // call. If the query fails, memFree stays "-1" and isLowMemory stays false.
            memSnapshot.memFree = String.valueOf(systemMemInfo.availMem / 1024L);
            memSnapshot.isLowMemory = systemMemInfo.lowMemory;
        }

        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, MemFree, IsLowMemory: ");
    }

    /**
     * Returns null when the app memory info cannot be read, and DumpTask logs that null as it is.
     * Otherwise it fills a new snapshot, using the stored context reference rather than the
     * argument, and returns its JSON.
     */
    public static String buildMemoryJson(Context context) {
        CostTimer.mark("LOGSDK_MemoryTracePlugin_getAppMemInfo");
        Debug.MemoryInfo appMemInfo = MemoryUtil.getAppMemoryInfo(context);
        CostTimer.mark("LOGSDK_MemoryTracePlugin_getAppMemInfo", "total cost: ");

        if (appMemInfo == null) {
            return null;
        }

        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo_total");
        MemorySnapshot memSnapshot = new MemorySnapshot();
        fillMemoryInfo(getContextRef().get(), appMemInfo, memSnapshot);
        CostTimer.mark("LOGSDK_MemoryTracePlugin_fillMemoryInfo_total", "cost: ");

        CostTimer.mark("LOGSDK_MemoryTracePlugin_toJsonString");
        String jsonStr = memSnapshot.toJson();
        CostTimer.mark("LOGSDK_MemoryTracePlugin_toJsonString", "total cost: ");
        return jsonStr;
    }

    public static String getMemoryJson(Context context) {
        return buildMemoryJson(context);
    }

    public static void init(Context context) {
        INSTANCE.start(context);
    }

}
