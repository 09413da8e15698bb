/*
 * Runnable that builds the memory JSON from the plugin's stored context and writes it to the log
 * SDK, timing the build.
 */
package com.tencent.mtt.log.plugin.memory;

import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CostTimer;

public final class DumpTask implements Runnable {

    private static final String TAG = "LOGSDK_MemoryTracePlugin_";

    @Override
    public void run() {
        String memoryInfo = null;
        try {
            CostTimer.mark("LOGSDK_MemoryTracePlugin_dumpMemoryInfo");
            memoryInfo = MemoryTracePlugin.getMemoryJson(MemoryTracePlugin.getContextRef().get());
            CostTimer.mark("LOGSDK_MemoryTracePlugin_dumpMemoryInfo", "total cost: ");
        } catch (Exception ex) {
            Logger.logThrowable(TAG, "dumpMemoryInfo error, ", ex);
        }
        // Runs even after a failure, so the entry is logged with a null message when the build
        // threw or returned null.
        LogSdkExt.logWithTag("MemoryTrace", "#MEMORYTRACE", memoryInfo);
    }
}
