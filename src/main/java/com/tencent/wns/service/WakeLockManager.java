/*
 * Shares one partial wake lock among callers. Each acquire takes the lock again and returns a new
 * sequence number. Each sequence is released once, either by the caller or by a delayed
 * main-looper message when its timeout ends. pendingSeqs holds the sequences not yet released.
 * Whichever path removes a sequence first releases the lock, so one acquire is never released
 * twice.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.wns.debug.WnsLog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WakeLockManager implements Handler.Callback {
    public static final String TAG = "WakeLockManager";
    /**
     * The lock is created under createWakeLock's monitor but read outside it, so it is volatile.
     */
    public volatile PowerManager.WakeLock wakeLock;

    public WakeLockManager() {
        // handler has no initializer, so it is null here, and each instance gets a main-looper
        // handler that sends timeouts to handleMessage.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
    }

    private void releaseWakeLock() {
        // The lock is released only while held. If release throws, the lock is dropped, and the
        // next acquire builds a new one.
        if (null != wakeLock && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                WnsLog.warn(TAG, "wakeLock realRelease failed", e);
                wakeLock = null;
            }
        }
    }

    /**
     * One second, in milliseconds.
     */
    public static final long DEFAULT_TIMEOUT = 1 * 1000;

    public static final int INVALID_SEQ = -1;

    public Handler handler;

    public static WakeLockManager INSTANCE = new WakeLockManager();
    public AtomicInteger seqCounter = new AtomicInteger(0);
    private final Set<Integer> pendingSeqs = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message's what is its sequence number. A timeout that arrives after the caller has
        // already released that sequence finds nothing in pendingSeqs and does nothing.
        if (msg.what != INVALID_SEQ) {
            // do releaseWakeLock
            if (pendingSeqs.remove(msg.what)) {
                releaseWakeLock();
                WnsLog.info(TAG, "wakeLock seq=" + msg.what + " released");
            }
            return true; // end handleMessage
        }
        return false;
    }

    /**
     * 获取唤醒锁的默认超时时间是1秒，在手动释放的时候，需要调用releaseWakeLock释放锁
     * 
     * @param context 获取锁的上下文环境
     * @return 表示获取唤醒锁的seq号
     */
    public int acquireWakeLock(Context context) {
        return acquireWakeLock(context, DEFAULT_TIMEOUT);
    }

    /**
     * 获取唤醒锁，在手动释放的时候，需要调用releaseWakeLock释放锁
     * 
     * @param context 获取锁的上下文环境
     * @param timeout 指定锁的超时时间
     * @return 表示获取唤醒锁的seq号
     */
    public int acquireWakeLock(Context context, long timeout) {
        createWakeLock(context);
        if (wakeLock != null) {
            // Wake locks are reference counted by default, so each acquire needs its own release.
            // For example, two acquires return sequences 1 and 2, and the lock stays held until
            // both are released or time out.
            wakeLock.acquire();
            int seq = seqCounter.incrementAndGet();
            pendingSeqs.add(seq);
            // The sequence doubles as the message's what, so removeMessages(seq) cancels exactly
            // this timeout.
            handler.sendEmptyMessageDelayed(seq, timeout);
            WnsLog.info(TAG, "wakeLock seq=" + seq + " acquired");
            return seq;
        }
        // Returned when no lock could be created. releaseWakeLock(int) ignores this value.
        return INVALID_SEQ;
    }

    private synchronized void createWakeLock(Context context) {
        try {
            if (context != null && wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(
                        Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            }
        } catch (Exception e) {
            WnsLog.warn(TAG, "instance exception", e);
            wakeLock = null;
        }
    }

    /**
     * 释放指定seq的唤醒锁
     * 
     * @param seq 表示获取唤醒锁的号
     */
    public void releaseWakeLock(int seq) {
        if (seq != INVALID_SEQ && pendingSeqs.remove(seq)) {
            handler.removeMessages(seq);
            releaseWakeLock();
            WnsLog.info(TAG, "wakeLock seq=" + seq + " released");
        }
    }
}
