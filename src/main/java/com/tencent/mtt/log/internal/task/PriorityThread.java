/*
 * Thread that lowers its own Android scheduling priority to the lowest level before running its
 * target; the call affects only the calling thread, so it must sit inside run.
 */
package com.tencent.mtt.log.internal.task;

import android.os.Process;

public class PriorityThread extends Thread{
    public final NamedThreadFactory factory;

    public PriorityThread(NamedThreadFactory factory, Runnable target, String name){
        super(target, name);
        this.factory = factory;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        super.run();
    }
}
