/*
 * Runs messages and delayed tasks on one background HandlerThread at the lowest priority, and
 * dispatches messages to the given Handler.Callback. getHandler creates the thread and its Handler
 * on first use under a lock and reuses them afterwards. If the handler cannot be created, work is
 * posted to the main-thread handler instead.
 */
package com.tencent.mtt.log.internal.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.mtt.log.internal.exception.SdkException;
import com.tencent.mtt.log.internal.logging.Logger;

public class HandlerTaskRunner {
    /**
     * 线程名称
     */
    public final String threadName;
    public final Handler.Callback callback;

    /**
     * 真正处理任务的线程
     */
    public volatile HandlerThread handlerThread;
    /**
     * 真正处理任务的线程的handler
     */
    public volatile Handler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HandlerTaskRunner(String threadName, Handler.Callback callback) {
        this.threadName = threadName;
        this.callback = callback;
    }

    /**
     * Synchronized so that concurrent first callers start only one thread; the outer null check
     * lets a later caller reuse the handler an earlier one built.
     */
    private synchronized void initHandler() throws SdkException {
        if (handler == null) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(this.threadName, Process.THREAD_PRIORITY_LOWEST);
                handlerThread.setPriority(Thread.MIN_PRIORITY);
                handlerThread.start();
            }

            // getLooper waits until the started thread has prepared its looper, and returns null
            // if the thread is no longer alive.
            Looper threadLooper = handlerThread.getLooper();
            if (threadLooper != null) {
                handler = new Handler(threadLooper, this.callback);
                Logger.debug("LOGSDK_TaskHandler", "init, create new Handler: " + threadName);
            }
        }

        if (handler == null) {
            throw new SdkException(7002, "INIT_ERROR_CREATE_HANDLER_FAILED");
        }
    }

    /**
     * 获取Handler，如果没有会创建
     *
     * @return handler，如果没有会回退到主线程handler
     */
    public Handler getHandler() {
        // The unlocked check keeps the usual path free of locking; the volatile field makes a
        // handler built on another thread visible here.
        if (handler == null) {
            try {
                initHandler();
            } catch (SdkException ignore) {
                return mainHandler;
            }
        }
        return handler;
    }

    public void sendMessage(int what) {
        Handler handler = getHandler();
        // obtainMessage takes a Message from the handler's pool with what and obj already filled
        // in.
        handler.sendMessage(handler.obtainMessage(what, null));
    }

    public void sendMessage(int what, Object object) {
        Handler handler = getHandler();
        handler.sendMessage(handler.obtainMessage(what, object));
    }

    /**
     * Runs the specified task on the handler thread after the given delay.
     */
    public void postDelayed(Runnable task, long delayMillis) {
        Handler sequentialHandler = getHandler();
        sequentialHandler.postDelayed(task, delayMillis);
    }
}
