/*
 * Base for the tasks here: a volatile state byte that starts at 1 and is read across threads, and
 * a helper that reports completion to a callback, skipping a null one.
 */
package com.tencent.mtt.log.internal.task;

public abstract class Task2 implements Runnable {
    public volatile byte state = 1;

    public static void notifyCallback(TaskCallback taskCallBack, Task2 task, int state, String msg) {
        if (taskCallBack == null) {
            return;
        }
        taskCallBack.onTaskDone(task, state, msg);
    }
}
