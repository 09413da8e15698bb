package com.tencent.ilivesdk.supervisionservice_interface.model;

/**
 * 房间管理员
 */
public class RoomAdminInfo {
    public SpvSimpleUserInfo userInfo;
    public boolean isAdminInRoom;

    @Override
    public String toString() {
        return "RoomAdminInfo {userInfo=" + userInfo + ", isAdminInRoom=" + isAdminInRoom + "}";
    }
}
