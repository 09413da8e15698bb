/*
 * Singleton that runs tasks on a thread pool of low-priority LogbgTask threads, created on first
 * submit. It also serves as the plugin's executor for plain Runnables.
 */
package com.tencent.mtt.log.internal.task;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum TaskExecutor implements LogInterfaces.IPluginTaskExecutor {
    INSTANCE;

    public ThreadPoolExecutor pool = null;

    private synchronized void initPool() {
        if (pool != null) {
            return;
        }

        try {
            // One core thread, with a second added only once the 100-slot queue is full, and an
            // idle extra thread ended after 120 seconds; a task arriving while both threads are
            // busy and the queue is full is rejected.
            pool = new ThreadPoolExecutor(1, 2, 120, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(100),
                    new NamedThreadFactory("LogbgTask"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void submit(Task2 task) throws SdkException2 {
        if (task == null) {
            return;
        }

        if (pool == null) {
            initPool();
        }

        try {
            // Exception is thrown if pool is full
            if (pool != null) {
                pool.execute(task);
            }
        } catch (Throwable e) {
            // A rejection or any other failure from execute reaches the caller as SdkException2
            // with code 8009.
            throw new SdkException2(8009, e.getMessage());
        }
    }

    @Override
    public void execute(Runnable command) {
        if (command == null) {
            return;
        }
        try {
            // Wrapped with a null callback, so a failure here is only logged.
            submit(new RunnableTask(this, null, command));
        } catch (SdkException2 e) {
            Logger.logThrowable("LOGSDK_TaskExecutor", e);
        }
    }
}
