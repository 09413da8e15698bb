package com.tencent.ilivesdk.roomservice_interface.model;

/**
 * 房间信息
 */
public class LiveRoomInfo {

    public long roomId;

    // 房间展示 id
    public long id;

    public String roomName;

    public String roomCover;

    public String coverUrl;

    public String programId;

    public int roomType;

    public int appId;

    public int streamType;

    public int liveType;

    public String url;

    public long anchorUid;

    public boolean isOpenGift;
}
