/*
 * Runs Runnables either on a thread pool or on the main looper, chosen by a type constant.
 * getInstance lazily creates a shared instance with double-checked locking over a volatile field.
 * Each instance builds its own executor and main-thread Handler in the constructor.
 */
package com.tencent.ttcaige.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 *  执行任务管理类
 */
public class ThreadManager {

    // max pool size
    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public final static int MAX_POOL_SIZE = CPU_COUNT * 3 + 1;

    public Handler mainHandler;
    public ThreadPoolExecutor executor;

    //执行线程
    public final static int TYPE_BACKGROUND = 1;
    public final static int TYPE_MAIN =3;


    /**
     * Removes only tasks still waiting in the queue, so a running task is unaffected; main-thread
     * tasks are not handled here and throw.
     */
    public void remove(Runnable runnable, int type) {
        switch (type) {
            case TYPE_BACKGROUND:
                executor.remove(runnable);
                break;
            default:
                throw new RuntimeException(" You should complete other types!");
        }
    }


    // 线程池的参数配置
    public static class RESOURCE_POOL_CONFIG {
        // thread pool
        public final static int KEEP_ALIVE_SECONDS = 5;
        /**
         * The pool fills 10 core threads first and then this queue. Only once 128 tasks wait does
         * it add threads up to the max, and beyond that execute throws RejectedExecutionException.
         */
        public final static int QUEUE_CAPACITY = 128;
        public final static int CORE_POOL_SIZE = 10;
        /**
         * This is never below the core size, which the executor requires: 2 cores give 7, so 10 is
         * used, while 4 cores give 13.
         */
        public final static int MAX_POOL_SIZE = (CORE_POOL_SIZE > ThreadManager.MAX_POOL_SIZE) ? CORE_POOL_SIZE : ThreadManager.MAX_POOL_SIZE;

        public static int getMaxPoolSize() {
            return MAX_POOL_SIZE;
        }
    }

    public static volatile ThreadManager instance = null;

    public ThreadManager() {
        initExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void initExecutor() {
        if (executor == null) {
            //创建线程池
            executor = new ThreadPoolExecutor(RESOURCE_POOL_CONFIG.CORE_POOL_SIZE, RESOURCE_POOL_CONFIG.getMaxPoolSize(),
                    RESOURCE_POOL_CONFIG.KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(RESOURCE_POOL_CONFIG.QUEUE_CAPACITY));
        }
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (null == instance) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }


    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * 将传递过来的执行对象交给线程池或主线程执行
     */
    public void execute(int type, Runnable execute) {
        switch (type) {
            case TYPE_BACKGROUND:
                executor.execute(execute);
                break;
            case TYPE_MAIN:
                // The task is posted to the main looper, so it runs later on the UI thread even
                // when called from that thread.
                mainHandler.post(execute);
                break;
            default:
                throw new RuntimeException(" You should complete other types!");
        }
    }
}
