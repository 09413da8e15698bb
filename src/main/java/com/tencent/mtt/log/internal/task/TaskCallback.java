/*
 * Receives a finished task with its final state code and a message.
 */
package com.tencent.mtt.log.internal.task;

public interface TaskCallback {
    void onTaskDone(Task2 task, int state, String msg);
}
