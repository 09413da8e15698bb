/*
 * Policy keyed by scene byte: whether a heartbeat may be sent, and whether the period resets.
 */
package com.tencent.wns.heartbeat;

public abstract class HeartbeatStrategy
{
    public abstract boolean canSendScene(byte scene);
    public abstract boolean shouldResetPeriod(byte scene);
}
