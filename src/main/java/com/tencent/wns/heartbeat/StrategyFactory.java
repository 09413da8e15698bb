/*
 * Holds one shared instance of each heartbeat strategy and hands them out by getter, so every
 * request for a given kind returns the same object.
 */
package com.tencent.wns.heartbeat;

public class StrategyFactory {
    public static final HeartbeatStrategy SIMPLE_STRATEGY = new SimpleHeartbeatStrategy();
    public static final HeartbeatStrategy IM_STRATEGY = new IMHeartbeatStrategy();
    public static final HeartbeatStrategy DEFAULT_STRATEGY = new DefaultHeartbeatStrategy();
    public static HeartbeatStrategy getSimpleStrategy()
    {
        return SIMPLE_STRATEGY;
    }

    public static HeartbeatStrategy getImStrategy() {
        return IM_STRATEGY;
    }

    public static HeartbeatStrategy getDefaultStrategy() {
        return DEFAULT_STRATEGY;
    }
}
