package com.tencent.base.os.clock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于java.util.Timer的定时器：delay后首次触发，之后每interval触发一次，直到监听器返回false或被取消
 */
public class SimpleClock extends Clock {
    private static final Timer TIMER = new Timer("Wns.SimpleClock", true);

    private TimerTask task;
    private boolean cancelled;

    private SimpleClock(long interval, OnClockListener listener) {
        super(interval, listener);
    }

    public static SimpleClock set(long delay, long interval, OnClockListener listener) {
        final SimpleClock clock = new SimpleClock(interval, listener);
        clock.schedule(delay);
        return clock;
    }

    private synchronized void schedule(long delay) {
        if (cancelled) {
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if (getListener().onClockArrived(SimpleClock.this) && getInterval() > 0) {
                    schedule(getInterval());
                }
            }
        };
        TIMER.schedule(task, Math.max(0, delay));
    }

    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.cancel();
        }
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }
}
