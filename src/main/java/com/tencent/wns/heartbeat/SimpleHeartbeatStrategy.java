/*
 * Allows heartbeats only for scenes 1, 2, 3, 4, 5 and 7, and resets the period for 1, 2, 5, 6, 7
 * and 8.
 */
package com.tencent.wns.heartbeat;

public class SimpleHeartbeatStrategy extends HeartbeatStrategy
{
    public static final String TAG = "SimpleHeartbeatStrategy";

    @Override
    public boolean canSendScene(byte scene)
    {
        if ((scene == 1) || (scene == 2) || (scene == 3) || (scene == 4) || (scene == 5) || (scene == 7))
            return true;
        else
            return false;
    }

    @Override
    public boolean shouldResetPeriod(byte scene) {
        // HeartbeatManager asks this only for scenes that passed canSendScene, so 6 and 8 never
        // reach it from there.
        return (scene == 1) || (scene == 2) || (scene == 5) || (scene == 6) || (scene == 7) || (scene == 8);
    }

    @Override
    public String toString() {
        return "SimpleHeartbeatStrategy";
    }
}
