/*
 * Runs one upload round: packs commands that have no pack time yet, asks the manager to choose a
 * command, and starts its upload if one was chosen.
 */
package com.tencent.mtt.log.internal.upload;

public class TriggerUploadTask implements Runnable {
    public final UploadManager manager;

    public TriggerUploadTask(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public void run() {
        UploadManager.packLogsFor(this.manager);
        QueuedCommand command = UploadManager.prepareUploadFor(this.manager);
        if (command != null) {
            UploadManager.executeUploadFor(this.manager, command);
        }
    }
}
