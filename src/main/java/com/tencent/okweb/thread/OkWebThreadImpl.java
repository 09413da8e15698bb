/*
 * Runs tasks either on a two-thread pool whose queue orders waiting tasks by priority, or on
 * main-looper handlers looked up by key. Delayed background tasks wait on a separate timer thread
 * and are handed to the pool when due; delayedTasks maps each original task to its timer wrapper
 * so cancel can find it. init must run before any background post, since it creates the pool and
 * the timer handler.
 */
package com.tencent.okweb.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.okweb.utils.OkWebLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkWebThreadImpl {

    public static final String TAG = "OkWebThreadImpl";
    public ThreadPoolExecutor executor;
    /**
     * Keyed by the caller's runnable itself; an entry lives only until its timer wrapper fires or
     * is cancelled.
     */
    public ConcurrentHashMap<Object, Runnable> delayedTasks = new ConcurrentHashMap<>();

    public Handler timerHandler;

    /**
     * Main-looper handlers keyed by the key's hash code, created lazily in postInternal and
     * dropped by removeAll.
     */
    public ConcurrentHashMap<Integer, Handler> handlersByKey = new ConcurrentHashMap<>();

    public boolean initialized;

    public OkWebThreadImpl() {
        initialized = false;
    }

    /**
     * 创建线程池，timer
     * 主线程handler在postInternal赋值
     */
    public void init() {

        if (initialized) {
            return;
        }
        initialized = true;

        HandlerThread thread = new HandlerThread("base_timer");
        thread.start();
        timerHandler = new Handler(thread.getLooper());
        // The 30 is only an initial capacity; the priority queue is unbounded, so the pool stays
        // at two threads and extra tasks wait in priority order.
        executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(30));
        OkWebLog.info(TAG, "thread create ok");
    }

    public void postInternal(final OkWebThread.HandlerKey key, final Runnable runnable, final long delay, boolean highPrior) {

        if (runnable == null) {
            return;
        }

        final OkWebThread.HandlerKey realKeyIns = key != null ? key : OkWebThread.DEFAULT_KEY;
        int hashCode = realKeyIns.hashCode();

        Handler realHandler = handlersByKey.get(hashCode);
        if (realHandler == null) {
            Handler created = new Handler(Looper.getMainLooper());
            // If two callers race, putIfAbsent keeps the handler stored first and the other caller
            // uses it instead of its own.
            realHandler = handlersByKey.putIfAbsent(hashCode, created);
            if (realHandler == null) {
                realHandler = created;
            }
        }

        if (delay > 0) {
            realHandler.postDelayed(runnable, delay);
        } else {
            // Zero or negative delays post at once; high priority puts the task ahead of
            // everything already queued on that handler.
            if (highPrior) {
                realHandler.postAtFrontOfQueue(runnable);
            } else {
                realHandler.post(runnable);
            }
        }
    }

    public void postOnExecutor(final Runnable task, long delay, boolean highPrior) {
        if (task == null) {
            return;
        }

        if (delay > 0) {
            final TaskProxy proxy = new TaskProxy(10, task);

            final Runnable delayedTask = new Runnable() {
                @Override
                public void run() {
                    delayedTasks.remove(task);
                    executor.execute(proxy);
                }
            };

            delayedTasks.put(task, delayedTask);
            timerHandler.postDelayed(delayedTask, delay);
        } else {
            // Lower value runs first: high-priority tasks get 0, normal and delayed ones 10; equal
            // priorities have no guaranteed order.
            final int prior = highPrior ? 0 : 10;
            executor.execute(new TaskProxy(prior, task));
        }

    }

    public void removeAll(OkWebThread.HandlerKey key) {

        int keyHashCode = key.hashCode();

        Handler handler = handlersByKey.get(keyHashCode);
        if (handler != null) {
            // Removes every pending post on that handler, then drops it so the next post under
            // this key creates a fresh one.
            handler.removeCallbacksAndMessages(null);
            handlersByKey.remove(keyHashCode);
        }
    }


    public void removeCallbacks(OkWebThread.HandlerKey key, Runnable runnable) {

        if (runnable == null) {
            return;
        }

        int keyHashCode = key.hashCode();

        Handler handler = handlersByKey.get(keyHashCode);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        for (Object target : delayedTasks.keySet()) {
            if (target == runnable) {
                Runnable delayedTask = delayedTasks.get(runnable);
                timerHandler.removeCallbacks(delayedTask);
                delayedTasks.remove(runnable);
                return;
            }
        }

        // Only tasks still queued can be removed; one already running is not stopped.
        // postOnExecutor wraps every task it submits in a TaskProxy, which the cast relies on.
        for (Runnable proxy : executor.getQueue()) {
            TaskProxy taskProxy = (TaskProxy) proxy;
            if (taskProxy.task == runnable) {
                executor.getQueue().remove(proxy);
                return;
            }
        }
    }
}
