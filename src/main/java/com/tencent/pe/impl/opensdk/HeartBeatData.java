/*
 * Plain mutable holder for heartbeat values, with public fields and no behavior.
 */
package com.tencent.pe.impl.opensdk;

public class HeartBeatData {
    public int code;
    public int interval;
    public String message;
    public byte[] payload;
    public int sequence;
    public int status;
    public int timestamp;
}
