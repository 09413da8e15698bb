/*
 * Creates non-daemon PriorityThreads named from a prefix and a counter, such as
 * LogbgTask-pool-thread-1, then -2, for use by a thread pool.
 */
package com.tencent.mtt.log.internal.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public String prefix = null;
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        prefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new PriorityThread(this, r, prefix + "-pool-thread-" + threadNumber.getAndIncrement());
        // A new thread inherits daemon status from the thread that creates it, so the flag is
        // reset here.
        if (t.isDaemon())
            t.setDaemon(false);
        return t;
    }
}
