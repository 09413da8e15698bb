package com.tencent.ilivesdk.supervisionservice_interface.model;

import java.util.List;

/**
 * 房间管理员列表
 */
public class RoomAdminList {
    public int adminLimit;
    public boolean isMasterInRoom;
    public List<RoomAdminInfo> admins;
}
