/*
 * Wraps a task with a priority so the pool's priority queue can order it; compareTo subtracts
 * priorities, so 0 against 10 gives -10 and the 0 task comes first.
 */
package com.tencent.okweb.thread;

import androidx.annotation.NonNull;

public class TaskProxy implements Runnable, Comparable<TaskProxy> {

    public int priority;
    public Runnable task;

    public TaskProxy(int priority, Runnable target) {
        this.priority = priority;
        this.task = target;
    }

    @Override
    public int compareTo(@NonNull TaskProxy taskProxy) {
        return this.priority - taskProxy.priority;
    }

    @Override
    public void run() {
        task.run();
    }
}
