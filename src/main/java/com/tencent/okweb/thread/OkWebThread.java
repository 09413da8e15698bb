/*
 * Static entry point for background and main-thread scheduling, delegating everything to one
 * shared OkWebThreadImpl. Background posts go to its priority thread pool and need init first;
 * main-thread posts go through the handler registered under DEFAULT_KEY.
 */
package com.tencent.okweb.thread;

public class OkWebThread {


    public static OkWebThreadImpl impl = new OkWebThreadImpl();

    /**
     * Marker key with identity hash, so all main-thread posts from this class share one handler.
     */
    public static HandlerKey DEFAULT_KEY = new HandlerKey() {

    };

    public static void init() {
        impl.init();
    }

    /**
     * 执行耗时任务
     */
    public static void post(Runnable runnable) {
        impl.postOnExecutor(runnable, 0, false);
    }

    /**
     * postTask 耗时任务 并且可以设置优先级
     * @param runnable 任务
     * @param highPrior 是否高优
     */
    public static void postWithPriority(Runnable runnable, boolean highPrior) {
        impl.postOnExecutor(runnable, 0, highPrior);
    }

    /**
     * 延时执行一个耗时任务
     * @param runnable 任务
     * @param delay 延时毫秒数
     *              如果不大于0，立即执行
     */
    public static void postDelayed(Runnable runnable, int delay) {
        impl.postOnExecutor(runnable, delay, false);
    }

    /**
     * 在主线程执行一个任务
     */
    public static void postMain(Runnable runnable) {
        impl.postInternal(DEFAULT_KEY, runnable, 0, false);
    }

    /**
     * 在主线程执行一个任务
     */
    public static void postMain(Runnable runnable, boolean highPrior) {
        impl.postInternal(DEFAULT_KEY, runnable, 0, highPrior);
    }

    /**
     * 延时执行一个主线程任务
     */
    public static void postDelayed(Runnable runnable, long delay) {
        // Only this long overload runs on the main thread; an int delay selects the background
        // postDelayed above.
        impl.postInternal(DEFAULT_KEY, runnable, delay, false);
    }

    /**
     * 取消某个任务的执行
     * 适用于取消主线程任务的场景
     */
    public static void removeMain(Runnable runnable) {
        impl.removeCallbacks(DEFAULT_KEY, runnable);
    }

    /**
     * 取消某个任务的执行
     */
    public static void cancel(Runnable runnable) {
        // Affects only background tasks still waiting on the timer or in the pool queue;
        // main-thread posts need removeMain.
        impl.cancel(runnable);
    }

    public interface HandlerKey {

    }
}
