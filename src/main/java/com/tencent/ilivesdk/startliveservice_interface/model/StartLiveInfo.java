package com.tencent.ilivesdk.startliveservice_interface.model;

import java.util.List;

/**
 * 开播参数
 */
public class StartLiveInfo {

    public long roomId;

    public String programId;

    public String title;

    public String roomLogo;

    public long roomLogoTime;

    public String roomLogo169;

    public long roomLogo169Time;

    public String roomLogo34;

    public long roomLogo34Time;

    public double lng;

    public double lat;

    public String city;

    // 开播机型或客户端版本
    public String machine;

    public boolean enabled;

    public String source;

    public boolean coverEdited;

    public String deviceInfo;

    public List<RoomTagElement> roomTags;

    public String category;

    public String typeId;

    public String typeName;
}
