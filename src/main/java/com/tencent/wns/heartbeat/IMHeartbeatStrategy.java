/*
 * Allows heartbeats for scenes 1 through 8 and resets the period for all of those except 3 and 4.
 */
package com.tencent.wns.heartbeat;

public class IMHeartbeatStrategy extends HeartbeatStrategy
{
    public static final String TAG = "IMHeartbeatStrategy";

    @Override
    public boolean canSendScene(byte scene)
    {
        // Cases 1 to 8 fall through the empty switch body to the final return true; any other
        // scene, including zero or negative bytes, hits default.
        switch (scene)
        {
            default:
                return false;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
        }
        return true;
    }

    @Override
    public boolean shouldResetPeriod(byte scene) {
        return (scene == 1) || (scene == 2) || (scene == 5) || (scene == 6) || (scene == 7) || (scene == 8);
    }

    @Override
    public String toString() {
        return "IMHeartbeatStrategy";
    }
}
