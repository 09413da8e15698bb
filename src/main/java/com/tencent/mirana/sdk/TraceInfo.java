package com.tencent.mirana.sdk;

/**
 * One hop of a trace route: the address that answered and the round trip time in ms.
 */
public final class TraceInfo {
    public final String ip;
    public final float pingTime;

    public TraceInfo(String ip, float pingTime) {
        this.ip = ip;
        this.pingTime = pingTime;
    }

    @Override
    public String toString() {
        return "TraceInfo{ip=" + ip + ", pingTime=" + pingTime + "}";
    }
}
