/*
 * Runs a task on a ScheduledExecutorService after a delay that grows by a factor on each schedule
 * call. The delay is randomized by jitter and shortened by the time already passed since the last
 * attempt. schedule both submits the task and advances currentDelay for the next call. reset
 * returns to a zero delay, and setDelayCap or resetCurrentDelay change a single step of the
 * growth.
 */
package com.tencent.ilivesdk.audioroommediaservice.utils;

import com.tencent.ilivesdk.audioroommediaservice.MLog;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 指数级退避重试器
 * 使用方法：
 * 1. 准备需要重试执行的 Runnable 任务；
 * 2. 确保发现网络异常或者服务器返回错误时调用本类的 schedule 方法，此方法会立即返回，并在指定时间安排执行该任务；
 * 3. 在任务的执行过程中，本类的 getRetryCount 会返回已完成的重试次数；
 * 4. 当请求最终成功，或者因特定业务错误码决定取消请求时，应该调用 cancelPending 方法取消准备发送的请求；
 * 5. 如果在收到业务错误码后，避免进入指数级退避模式，则使用 resetCurrentDelay 方法，以重置当前延迟为最大延迟时间；
 */

public class ExponentialBackoff {
    public static final long INITIAL_DELAY_MS = 1000;
    public static final double MULTIPLIER = 1.5;
    public static final long MAX_DELAY_MS = 60 * 1000;

    public final double multiplier;
    public final long maxDelay;
    public final long minDelay;
    public long lastAttemptTime;
    public long currentDelay;
    /**
     * This is a one-shot upper bound: schedule restores it to maxDelay after each use, so
     * setDelayCap only affects the next computed delay or a following resetCurrentDelay.
     */
    public long delayCap;
    public long retryCount = 0;
    public ScheduledFuture<?> pendingFuture;
    public ScheduledExecutorService executor;

    public ExponentialBackoff(ScheduledExecutorService executor) {
        this(executor, INITIAL_DELAY_MS, MULTIPLIER, MAX_DELAY_MS);
    }

    public ExponentialBackoff(
            ScheduledExecutorService executor,
            long minDelay, double multiplier, long maxDelay) {
        this.executor = executor;
        this.minDelay = minDelay;
        this.multiplier = multiplier;
        this.maxDelay = maxDelay;

        this.delayCap = maxDelay;
        this.lastAttemptTime = new Date().getTime();

        this.reset();
    }

    private long randomJitter() {
        // The jitter is uniform in [-currentDelay/2, currentDelay/2); with currentDelay 1000 it
        // lies between -500 and just under 500.
        return (long) ((Math.random() - 0.5) * currentDelay);
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void reset() {
        currentDelay = 0;
        retryCount = 0;
    }

    public void resetCurrentDelay() {
        currentDelay = delayCap;
    }

    public void setDelayCap(long delayCap) {
        this.delayCap = delayCap;
    }

    public void schedule(Runnable task) {
        cancelPending();

        long delayWithJitter = currentDelay + randomJitter();
        long now = new Date().getTime();
        long timeSinceLastAttempt = Math.max(0, now - lastAttemptTime);
        // Time already spent since the last attempt counts toward the wait. After reset,
        // currentDelay is 0, so the first scheduled task runs at once.
        long delay = Math.max(0, delayWithJitter - timeSinceLastAttempt);

        if (currentDelay > 0) {
            MLog.debug(ExponentialBackoff.class.getSimpleName(),
                    "Backing off for %d ms (base delay: %d ms, delay with jitter: %d ms, last attempt: %d ms ago)",
                    delay, currentDelay, delayWithJitter, timeSinceLastAttempt);
        }

        pendingFuture = this.executor.schedule(new Runnable() {
            @Override
            public void run() {
                lastAttemptTime = new Date().getTime();
                task.run();
                // The count is incremented only after task.run returns, so a run that throws is
                // not counted.
                retryCount++;
            }
        }, delay, TimeUnit.MILLISECONDS);

        // Apply backoff factor to get next delay.
        delay = (long) (currentDelay * multiplier);

        // Was the delay un-initialized or was it to low?
        if (delay < minDelay) {
            delay = minDelay;
        } else if (delay > delayCap) {
            delay = delayCap;
        }

        // With the defaults, the successive base delays are 0, 1000, 1500, 2250 and 3375 ms, and
        // so on until 60000 ms caps them.
        currentDelay = delay;
        delayCap = maxDelay;
    }

    public void cancelPending() {
        if (pendingFuture != null) {
            // Passing false lets a task that is already running finish. pendingFuture itself is
            // not cleared.
            pendingFuture.cancel(false);
        }
    }
}
