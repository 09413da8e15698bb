/*
 * Lets a caller wait until a Handler's looper has run the messages queued ahead of a marker
 * runnable, either with no limit or up to a timeout.
 */
package com.tencent.ttpic.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HandlerUtil {
    // Blocks until the handler has run everything queued before this call.
    public static void runAndWait(Handler handler) {
        if (handler == null) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                latch.countDown();
            }
        };
        // On the handler's own thread the marker runs inline, since posting it and then waiting
        // would block the looper that must run it.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
        try {
            // An interrupt ends the wait early and is only logged, so the method returns as if the
            // queue had drained.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void runAndWaitTimeout(Handler handler, int timeOut) {
        if (handler == null) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                latch.countDown();
            }
        };
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
        try {
            // The result of await is dropped, so after timeOut milliseconds the call returns
            // whether or not the queued work finished.
            latch.await((long) timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
