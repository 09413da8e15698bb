package com.tencent.ilivesdk.floatheartservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartInfo;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * 心跳悬浮服务接口
 */

public interface FloatHeartServiceInterface extends ServiceBaseInterface {

    /**
     * 加载icon url
     * @param iconData icon数据
     * @param timestamp 与icon data一起返回的时间戳
     * @return 返回icon url地址
     */
    String getIconUrl(String iconData, long timestamp);

    /**
     * 查询悬浮心跳信息
     * @param roomId 房间id
     * @param roomType 房间类型
     * @param callback 信息返回回调
     */
    void queryFloatHeartInfo(long roomId, int roomType, OnQueryFloatHeartInfoCallback callback);

    /**
     * 添加消息监听, 一旦服务收到悬浮心跳消息push就会在下面列表返回
     * @param listener listener
     */
    void addReceiveListener(OnReceiveFloatHeartListener listener);

    /**
     * 移除监听
     * @param listener listener
     */
    void removeReceiveListener(OnReceiveFloatHeartListener listener);

    /**
     * 发送消息
     * @param message 消息
     */
    void sendMessage(FloatHeartMessage message);

    /**
     * 接收组件内配置的adapter
     * @param adapter adapter
     */
    void setAdapter(FloatHeartServiceAdapter adapter);

    /**
     * Keys are unique map keys, so a heart type (such as FloatHeartInfo.HEART_TYPE_101) carries at
     * most one info per result.
     */
    interface OnQueryFloatHeartInfoCallback {
        /**
         * 查询结果返回
         * @param infos map key为类型，value为具体的悬浮心跳信息，具体类型定义参照FloatHeartInfo
         */
        void onFloatHeartInfoReceived(Map<Integer, FloatHeartInfo> infos);
    }

    /**
     * Pushes are delivered as a batch, one list per call; a listener added through
     * addReceiveListener gets every later batch until removed.
     */
    interface OnReceiveFloatHeartListener {
        /**
         * SDK收到悬浮心跳push消息，使用该接口通知
         * @param messages 心跳消息
         */
        void onFloatHeartMessages(ArrayList<FloatHeartMessage> messages);
    }
}
