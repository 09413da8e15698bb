package com.tencent.ilivesdk.audioroommediaservice_interfaces;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.List;
import java.util.Map;

/**
 * Seat operations on the stage: moving users on or off seats, listing users on stage and clearing
 * seats.
 */
public interface StageServiceInterface {
    /**
     * 上下麦操作
     * @param userId 用户ID
     * @param seatId 去某个麦位
     * @param operator {@link AudioRoomMediaServiceInterface.STAGE_OPERATOR}
     * @param locationParams 位置参数
     * @param callback result
     */
    void operateStage(UserIdDO userId,
                      long seatId,
                      AudioRoomMediaServiceInterface.STAGE_OPERATOR operator,
                      Map<String, Object> locationParams,
                      AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback);

    /**
     * 获取上麦用户列表
     * @param callback result
     */
    void getOnStageUsers(AudioRoomMediaServiceInterface.ApiResultCallback<List<UserIdDO>> callback);

    /**
     * 清除麦位
     *
     * @param callback 清除结果
     */
    void clearStage(AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback);


    /**
     * 麦位列表更新 Listener
     */
    interface SeatListUpdateListener {
        void onSeatListUpdate(@NonNull List<SeatInfoDO> seatList);
    }
}
