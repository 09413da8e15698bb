package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Messenger;

/**
 * 自带Handler的工作线程，创建即启动
 */
public class HandlerThreadEx {
    private final HandlerThread thread;
    private final Handler handler;

    public HandlerThreadEx(String name, boolean daemon, int priority, Handler.Callback callback) {
        thread = new HandlerThread(name, priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }

    /** 别的进程往这个线程发消息用的Messenger */
    public Messenger getNotifier() {
        return new Messenger(handler);
    }

    public HandlerThread getThread() {
        return thread;
    }

    public void quit() {
        thread.quit();
    }
}
