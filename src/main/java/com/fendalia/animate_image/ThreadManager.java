package com.fendalia.animate_image;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

/**
 * Numbered background queues: each id is one thread that runs its tasks in order (1 loads
 * images, 3 tears renderers down).
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final SparseArray<Handler> queues = new SparseArray<>();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    private synchronized Handler queue(int id) {
        Handler handler = queues.get(id);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("animate_image-" + id);
            thread.start();
            handler = new Handler(thread.getLooper());
            queues.put(id, handler);
        }
        return handler;
    }

    public void post(int queueId, Runnable task) {
        queue(queueId).post(task);
    }

    /**
     * Drops the task if it has not started yet.
     */
    public void remove(Runnable task, int queueId) {
        queue(queueId).removeCallbacks(task);
    }
}
