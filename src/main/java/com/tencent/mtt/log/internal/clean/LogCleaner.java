package com.tencent.mtt.log.internal.clean;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.log.internal.inspector.ExpiredLogFilter;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.task.TaskExecutor;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;

/**
 * Deletes expired log files and upload folders (see ExpiredLogFilter) when the SDK starts and
 * then once a day, on the task executor.
 */
public final class LogCleaner {

    public static final long INTERVAL = 24 * 60 * 60 * 1000L;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable purgeTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    purge();
                }
            });
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void start() {
        handler.removeCallbacks(purgeTask);
        handler.post(purgeTask);
    }

    public static void stop() {
        handler.removeCallbacks(purgeTask);
    }

    /**
     * Returns how many entries were deleted.
     */
    public static int purge() {
        File dir = LogFileUtils.getLogDir();
        File[] expired = dir == null ? null : dir.listFiles(new ExpiredLogFilter());
        if (expired == null) {
            return 0;
        }
        for (File entry : expired) {
            LogSwitch.deleteRecursively(entry);
        }
        Logger.info("LOGSDK_LogCleaner", "purge, deleted: " + expired.length);
        return expired.length;
    }
}
