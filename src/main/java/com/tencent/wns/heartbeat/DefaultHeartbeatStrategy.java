/*
 * Permissive policy: every scene may send a heartbeat, and no scene resets the alarm period.
 */
package com.tencent.wns.heartbeat;

public class DefaultHeartbeatStrategy extends HeartbeatStrategy
{
    @Override
    public boolean canSendScene(byte scene)
    {
        return true;
    }

    @Override
    public boolean shouldResetPeriod(byte scene) {
        return false;
    }
}
