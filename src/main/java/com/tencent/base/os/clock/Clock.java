package com.tencent.base.os.clock;

/**
 * 定时器：到点后调用监听器，监听器返回true则按间隔继续
 */
public abstract class Clock {
    private final long interval;
    private final OnClockListener listener;

    protected Clock(long interval, OnClockListener listener) {
        this.interval = interval;
        this.listener = listener;
    }

    public long getInterval() {
        return interval;
    }

    public OnClockListener getListener() {
        return listener;
    }

    public abstract void cancel();
}
