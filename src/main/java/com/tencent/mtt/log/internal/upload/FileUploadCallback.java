/*
 * Callback for a log file's HTTP upload: it deletes the uploaded file, then forwards the result to
 * the owning FileUploadTask's callback.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.TaskCallback;

import java.io.File;

public class FileUploadCallback implements TaskCallback {
    public final FileUploadTask task;
    public final File file;

    public FileUploadCallback(final FileUploadTask task, final File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onTaskDone(Task2 task, int state, String msg) {
        // delete log
        file.delete();
        Task2.notifyCallback(FileUploadTask.getCallback(this.task), task, state, msg);
    }
}
