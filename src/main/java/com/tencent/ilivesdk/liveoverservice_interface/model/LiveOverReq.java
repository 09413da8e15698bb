/*
 * Input to requestLiveOver; the coordinates are strings parsed to float and sent only when both
 * are non-empty.
 */
package com.tencent.ilivesdk.liveoverservice_interface.model;

public class LiveOverReq {
    public long roomId;

    public boolean isAnchor;

    public String latitude;

    public String longitude;
}
