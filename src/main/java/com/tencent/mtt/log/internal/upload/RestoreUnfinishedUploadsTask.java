/*
 * Rebuilds the upload queue from settings on the worker thread. It first removes stale upload,
 * pack and temp files, then parses each stored record. Expired commands have their files deleted,
 * and the rest are appended to the manager's list with a cap of 60. The list is then saved again
 * and an upload round is triggered.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CollectionUtil;

import java.io.File;

public class RestoreUnfinishedUploadsTask implements Runnable {
    public final UploadManager manager;

    public RestoreUnfinishedUploadsTask(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public void run() {
        Logger.info("LOGSDK_UploadManager", "restoreUnfinishedUploads +++");
        LogFileUtils.cleanStaleUploadFiles();
        LogFileUtils.cleanStalePackFiles();
        LogFileUtils.cleanStaleTempFiles();
        // Records that fail to parse are skipped, so they disappear from storage when the list is
        // rewritten below.
        for (String record : UploadManager.loadCommandList()) {
            QueuedCommand command = QueuedCommandParser.parse(record);
            if (command != null) {
                if (command.isExpired()) {
                    File logDir = LogFileUtils.getLogDir();
                    // When the log directory cannot be resolved, an expired command's files stay
                    // on disk, but the command is still dropped from the queue.
                    if (logDir != null) {
                        LogFileUtils.deleteFiles(logDir, LogFileUtils.listCommandFiles(command.config, logDir));
                    }
                } else {
                    // Every access to the shared list holds its monitor, matching the locking used
                    // inside UploadManager.
                    synchronized (UploadManager.getCommandList(this.manager)) {
                        CollectionUtil.addLimited(UploadManager.getCommandList(this.manager), command, 60);
                    }
                }
            }
        }
        synchronized (UploadManager.getCommandList(this.manager)) {
            UploadManager.persistCommandList(UploadManager.getCommandList(this.manager));
            Logger.debug("LOGSDK_UploadManager", "restoreUnfinishedUploads, command list size: " + UploadManager.getCommandList(this.manager).size());
        }
        UploadManager.triggerUploadFor(this.manager);
        Logger.info("LOGSDK_UploadManager", "restoreUnfinishedUploads ---");
    }
}
