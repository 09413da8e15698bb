/*
 * Declares the audience service's contract. The host installs an adapter and an IUserEvent
 * listener, drives the service with start and stop, and can query room users. Enter and exit
 * events carry the new total, while onUserListUpdate delivers the full list.
 */
package com.tencent.ilivesdk.roomaudienceservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

public interface RoomAudienceServiceInterface extends ServiceBaseInterface {
    // 用户 进出房间回调
    public interface IUserEvent {
        // 有用户加入房间
        void onUserEnter(long enterTime, UserServer userInfo, int totalUser);
        // 某些用户退出房间
        void onUserExit(long exitTime, UserServer userInfo, int totalUser);
        // 全量刷新
        void onUserListUpdate(List<UserServer> userList);
    }

    //设置代理接口实现
    void setAdapter(RoomAudienceServiceAdapter adapter);

    //设置用户事件回调
    void setUserEventListener(IUserEvent audienceEventListener);

    void start();
    void stop();
    /**
     * 查询房间用户
     */
    void queryUsers(long roomId, int type, ICallback callback);

    /**
     * 查询房间用户
     */
    void queryRoomUsers(long uid, long roomId, ICallback callback);
}
