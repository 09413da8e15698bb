package com.tencent.mtt.log.internal.config;

import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;

import java.io.File;

/**
 * Deletes the log files of one business tag (the part of a file name after the level).
 */
public final class TagLogCleaner {

    /**
     * Returns how many files were deleted.
     */
    public static int clear(String tag) {
        File dir = LogFileUtils.getLogDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || tag == null || tag.length() == 0) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".qlog") && name.contains("_" + tag + "_") && file.delete()) {
                count++;
            }
        }
        Logger.info("LOGSDK_TagLogCleaner", "clear " + tag + ": " + count);
        return count;
    }
}
