/*
 * Integer constants for a heartbeat message type and two mode values.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

public interface LiveHeartBeat {
    public static final int HEARTBEAT_MSG_TYPE = 20482;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
}
