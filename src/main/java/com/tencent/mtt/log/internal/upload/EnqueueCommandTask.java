/*
 * Moves an enqueue request onto the worker thread: run hands the stored config, callback, message
 * and upload flag to the manager's enqueue path.
 */
package com.tencent.mtt.log.internal.upload;

import android.os.Message;

import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.internal.config.PluginConfig;

public class EnqueueCommandTask implements Runnable {
    public final PluginConfig command;
    public final UploadCallback callback;
    public final UploadManager manager;
    public final Message message;
    public final boolean uploadNow;

    public EnqueueCommandTask(UploadManager uploadManager, PluginConfig pluginConfig, UploadCallback uploadCallback, Message message, boolean uploadNow) {
        this.manager = uploadManager;
        this.command = pluginConfig;
        this.callback = uploadCallback;
        this.message = message;
        this.uploadNow = uploadNow;
    }

    @Override
    public void run() {
        // Passing false for insertAtHead appends the command behind those already queued, unlike
        // enqueueCommandSync, which inserts at position 0.
        UploadManager.enqueueCommandFromTask(this.manager, this.command, false, this.callback, this.message, this.uploadNow);
    }
}
