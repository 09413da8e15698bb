/*
 * Receives IRATask transitions: started, paused, waiting, complete, progress values, and failure
 * with an int error code.
 */
package com.tencent.pridator.idl.transfer.common;

public interface IRATaskStateListener  {
    void onTaskStarted(IRATask task);

    void onTaskPaused(IRATask task);

    void onTaskProgress(IRATask task, int progress);

    void onTaskWaiting(IRATask task);
    void onTaskComplete(IRATask task);
    void onTaskFailed(IRATask task, int error);
}
