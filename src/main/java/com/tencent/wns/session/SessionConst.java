package com.tencent.wns.session;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话编号与首次连接标记
 */
public final class SessionConst {
    private static final AtomicInteger SESSION_NO = new AtomicInteger(0);
    private static final AtomicBoolean FIRST_CONNECT = new AtomicBoolean(true);

    private SessionConst() {
    }

    public static int nextSessionNo() {
        return SESSION_NO.incrementAndGet();
    }

    /** 进程内第一次问时为true，之后为false */
    public static boolean isFirstConnect() {
        return FIRST_CONNECT.getAndSet(false);
    }
}
