package com.tencent.mirana.wns;

import android.os.HandlerThread;

import org.jetbrains.annotations.Nullable;

/**
 * The WNS side of the engine: the WNS app id that pushes must carry, the thread they are handled
 * on (null: the push service starts one), the transfer timeout in seconds and the WNS command
 * reports go out under (null: the channel's own).
 */
public final class MiranaWnsConfig {
    private int appId;
    @Nullable
    private HandlerThread pushHandlerThread;
    private final int transferTimeout;
    @Nullable
    private final String transferCmd;

    public MiranaWnsConfig(int appId, @Nullable HandlerThread pushHandlerThread, int transferTimeout,
                           @Nullable String transferCmd) {
        this.appId = appId;
        this.pushHandlerThread = pushHandlerThread;
        this.transferTimeout = transferTimeout;
        this.transferCmd = transferCmd;
    }

    public int getAppId() {
        return appId;
    }

    public void setWnsAppId(int appId) {
        this.appId = appId;
    }

    @Nullable
    public HandlerThread getPushHandlerThread() {
        return pushHandlerThread;
    }

    public void setPushHandlerThread(@Nullable HandlerThread pushHandlerThread) {
        this.pushHandlerThread = pushHandlerThread;
    }

    public int getTransferTimeout() {
        return transferTimeout;
    }

    @Nullable
    public String getTransferCmd() {
        return transferCmd;
    }
}
