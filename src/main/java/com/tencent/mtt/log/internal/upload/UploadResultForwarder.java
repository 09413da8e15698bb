/*
 * Forwards an upload task's completion to the manager. onTaskDone posts message 102, so the result
 * is handled on the worker thread.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.TaskCallback;

public class UploadResultForwarder implements TaskCallback {
    public final QueuedCommand command;
    public final UploadManager manager;

    public UploadResultForwarder(UploadManager uploadManager, QueuedCommand queuedCommand) {
        this.manager = uploadManager;
        this.command = queuedCommand;
    }

    @Override
    public void onTaskDone(Task2 task, int state, String msg) {
        // The array order must match what handleMessage unpacks: command, task, Integer state,
        // String message.
        UploadManager.getWorker(this.manager).sendMessage(102, new Object[]{this.command, task, Integer.valueOf(state), msg});
    }
}
