package com.tencent.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程中心：UI 线程、逻辑线程、后台线程池和按名字创建的工作线程。
 * 带 HandlerKeyable 的任务在 UI 线程执行，以 key 为 token，clear(key) 一次移除该 key 的全部任务。
 */
public class ThreadCenter {

    /** 任务的归属者，clear 时按它移除任务。 */
    public interface HandlerKeyable {
    }

    private static final String LOGIC_THREAD = "ThreadCenter-logic";

    private static Handler uiHandler;
    private static final Map<String, Handler> namedHandlers = new HashMap<>();
    private static ExecutorService backgroundExecutor;

    public static synchronized void init() {
        ui();
        named(LOGIC_THREAD);
        background();
    }

    private static synchronized Handler ui() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    private static synchronized Handler named(String name) {
        Handler handler = namedHandlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            namedHandlers.put(name, handler);
        }
        return handler;
    }

    private static synchronized ExecutorService background() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newCachedThreadPool();
        }
        return backgroundExecutor;
    }

    /** 返回一个运行在名为 name 的工作线程上的 Handler。 */
    public static Handler createHandler(String name) {
        return named(name);
    }

    // ---- UI 线程 ----

    public static void post(Runnable task) {
        ui().post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        ui().postDelayed(task, delayMs);
    }

    /** onWorker 为 true 时在名为 name 的工作线程上执行，否则在 UI 线程。 */
    public static void post(Runnable task, boolean onWorker, String name) {
        (onWorker ? named(name) : ui()).post(task);
    }

    public static void post(HandlerKeyable key, Runnable task) {
        postDelayed(key, task, 0);
    }

    public static void postDelayed(HandlerKeyable key, Runnable task, long delayMs) {
        ui().postAtTime(task, key, SystemClock.uptimeMillis() + delayMs);
    }

    public static void remove(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void removeCallbacks(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ui().post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void postToUiThread(Runnable task) {
        ui().post(task);
    }

    public static void postUITask(Runnable task) {
        ui().post(task);
    }

    public static void postUITask(HandlerKeyable key, Runnable task) {
        postDelayed(key, task, 0);
    }

    public static void postDelayedUITask(Runnable task, long delayMs) {
        ui().postDelayed(task, delayMs);
    }

    public static void postDelayedUITask(HandlerKeyable key, Runnable task, long delayMs) {
        postDelayed(key, task, delayMs);
    }

    public static void removeUITask(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void removeUITask(HandlerKeyable key, Runnable task) {
        ui().removeCallbacks(task, key);
    }

    public static void postDefaultUITask(Runnable task) {
        ui().post(task);
    }

    public static void postDefaultUITask(Runnable task, long delayMs) {
        ui().postDelayed(task, delayMs);
    }

    public static void removeDefaultUITask(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void postTask(Runnable task) {
        ui().post(task);
    }

    /** onWorker 为 true 时在名为 name 的工作线程上执行，否则同 postTask(task)。 */
    public static void postTask(Runnable task, boolean onWorker, String name) {
        post(task, onWorker, name);
    }

    public static void postTask(HandlerKeyable key, Runnable task) {
        postDelayed(key, task, 0);
    }

    public static void postTaskWithKey(HandlerKeyable key, Runnable task) {
        postDelayed(key, task, 0);
    }

    public static void postDelayedTask(Runnable task, long delayMs) {
        ui().postDelayed(task, delayMs);
    }

    public static void postDelayedTask(HandlerKeyable key, Runnable task, long delayMs) {
        postDelayed(key, task, delayMs);
    }

    public static void removeTask(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void removeTask(HandlerKeyable key, Runnable task) {
        ui().removeCallbacks(task, key);
    }

    public static void cancelTask(Runnable task) {
        ui().removeCallbacks(task);
    }

    /** 移除 key 名下尚未执行的全部任务。 */
    public static void clear(HandlerKeyable key) {
        ui().removeCallbacksAndMessages(key);
    }

    public static void clearTasks(HandlerKeyable key) {
        clear(key);
    }

    // ---- 按名字的工作线程 ----

    public static void postTask(Runnable task, String threadName) {
        named(threadName).post(task);
    }

    public static void postTask(Runnable task, long delayMs, String threadName) {
        named(threadName).postDelayed(task, delayMs);
    }

    public static void postDelayedTask(Runnable task, long delayMs, String threadName) {
        named(threadName).postDelayed(task, delayMs);
    }

    public static void scheduleTask(Runnable task, long delayMs, String threadName) {
        named(threadName).postDelayed(task, delayMs);
    }

    public static void removeTask(Runnable task, String threadName) {
        named(threadName).removeCallbacks(task);
    }

    public static void cancelTask(Runnable task, String threadName) {
        named(threadName).removeCallbacks(task);
    }

    // ---- 逻辑线程 ----

    public static void postLogicTask(Runnable task) {
        named(LOGIC_THREAD).post(task);
    }

    public static void postDelayedLogicTask(Runnable task, long delayMs) {
        named(LOGIC_THREAD).postDelayed(task, delayMs);
    }

    public static void removeLogicTask(Runnable task) {
        named(LOGIC_THREAD).removeCallbacks(task);
    }

    // ---- 后台线程池 ----

    public static void execute(Runnable task) {
        background().execute(task);
    }

    public static void runInBackground(Runnable task) {
        background().execute(task);
    }

    public static void runOnBackground(Runnable task) {
        background().execute(task);
    }

    public static void postBackgroundTask(Runnable task) {
        background().execute(task);
    }

    /** 线程池里的任务一经提交便不能撤回；尚未开始的由 ExecutorService 自己排队。 */
    public static void removeBackgroundTask(Runnable task) {
        if (backgroundExecutor instanceof java.util.concurrent.ThreadPoolExecutor) {
            ((java.util.concurrent.ThreadPoolExecutor) backgroundExecutor).remove(task);
        }
    }
}
