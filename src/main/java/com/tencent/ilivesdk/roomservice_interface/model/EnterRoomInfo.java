package com.tencent.ilivesdk.roomservice_interface.model;

/**
 * 进房参数
 */
public class EnterRoomInfo {

    public long roomId;

    // 业务带入的房间信息
    public String extInfo;

    public String password;

    public String deviceId;

    public String source;

    public String programId;
}
