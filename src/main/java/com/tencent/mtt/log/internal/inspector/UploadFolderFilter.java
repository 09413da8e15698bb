/*
 * Accepts only directories whose name starts with UploadFiles and whose last underscore segment,
 * read as a long, equals the config's uploadTime.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.logging.Logger;

import java.io.File;
import java.io.FileFilter;

public final class UploadFolderFilter implements FileFilter {
    public final PluginConfig config;

    public UploadFolderFilter(PluginConfig config) {
        this.config = config;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        if (file.isDirectory() && fileName.startsWith("UploadFiles")) {
            String[] splits = fileName.split("_");
            try {
                // For example, with uploadTime 42, UploadFiles_42 is accepted and UploadFiles_43
                // is not; a non-numeric suffix throws, is logged and rejected.
                long seq = Long.parseLong(splits[splits.length - 1]);
                if (config.uploadTime == seq) {
                    return true;
                }
            } catch (Throwable e) {
                Logger.logThrowable("LOGSDK_LogFileManager",
                        "getUploadFolders.accept\tseq=1920;filename=" + fileName, e);
            }
        }
        return false;
    }
}
