package com.tencent.ilivesdk.roomservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

/**
 * 房间服务：进房、退房和当前房间信息
 */
public interface RoomServiceInterface extends ServiceBaseInterface {

    void enterRoom(EnterRoomInfo enterRoomInfo, EnterExitRoomCallback callback);

    void exitRoom(EnterExitRoomCallback callback);

    /**
     * 进房成功后的房间信息，未进房时为 null
     */
    LiveInfo getLiveInfo();
}
