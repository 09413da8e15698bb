package com.tencent.base.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WNS后台任务的共享线程池
 */
public final class WnsThreadPool {
    private static final WnsThreadPool INSTANCE = new WnsThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Wns.ThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static WnsThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
