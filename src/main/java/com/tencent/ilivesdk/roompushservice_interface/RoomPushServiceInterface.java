package com.tencent.ilivesdk.roompushservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;

/**
 * 房间推送服务：进房后按房间轮询拉取推送消息，分发给按命令字注册的接收者
 */
public interface RoomPushServiceInterface extends ServiceBaseInterface {

    /**
     * 开始拉取某个房间的推送，channelId 为 0 时停止拉取
     */
    void init(int appid, int channelId);

    /**
     * 一段时间内改用更短的拉取间隔
     */
    void setPushInterval(long interval, long duration);

    /**
     * 每次返回一个新的接收者，register 后才开始接收
     */
    PushReceiver getPushReceiver();
}
