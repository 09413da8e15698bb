package com.tencent.ttcaige.module.liveroom.jsonmodel;

import java.util.List;

/**
 * 房间信息，与 Flutter 侧的 JSON 字段同名。Plain data holder; unset fields stay 0, false or null.
 */
public class LiveRoomInfo {
    public long roomId;
    public String roomName;
    public String programId;
    public boolean isOpenGift;
    public String roomLogo;
    public long roomLogoTime;
    public String roomLogo_3_4;
    public long roomLogo_3_4_Time;
    public String roomLogo_16_9;
    public long roomLogo_16_9_Time;
    public String city;
    public double lat;
    public double lng;
    public String source;
    public List<LiveRoomTag> tags;
}
