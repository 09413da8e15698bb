/*
 * Defines the audio engine contract for entering and leaving a room and for monitoring speaker
 * volume. Room lifecycle outcomes arrive through registered EventHandler instances, and volume
 * readings arrive through the VolumeListUpdateListener passed when monitoring starts. enterRoom,
 * exitRoom and startVolumeMonitoring are annotated for the UI thread.
 */
package com.tencent.ilivesdk.audioroommediaservice_interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.model.VolumeDataDO;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.List;

public interface AVEngineServiceInterface {

    /**
     * enterRoom takes AudioRoomMediaServiceInterface.EnterRoomParams rather than this class; that
     * type also carries appId, userSig and masterTinyId.
     */
    class EnterRoomParams {
        public long roomId;
        public long ownerUid;
        public UserIdDO userId;
        public String programId = ""; // 程序 ID
        public byte[] extraData;

        @NonNull
        @Override
        public String toString() {
            // extraData is left out of the string, so logs show only the identifying fields.
            return "EnterRoomParams{" +
                    "roomId=" + roomId +
                    ", ownerUid=" + ownerUid +
                    ", programId='" + programId + '\'' +
                    ", userId=" + userId +
                    '}';
        }
    }

    /**
     * All three callbacks take no arguments, so onRoomError carries no error code or reason.
     */
    interface EventHandler {
        /**
         * 进房成功
         */
        void onRoomJoined();
        /**
         * 出房成功
         */
        void onRoomLeft();
        /**
         * 进房过程中发生错误信息
         */
        void onRoomError();
    }

    interface VolumeListUpdateListener {
        /**
         * 音量列表更新回调
         */
        void onVolumeListUpdate(@NonNull List<VolumeDataDO> volumeList);
    }

    void addEventHandler(EventHandler EventHandler);

    /**
     * 进房
     * @param params
     *            {@link AudioRoomMediaServiceInterface.EnterRoomParams}
     */
    @UiThread
    void enterRoom(AudioRoomMediaServiceInterface.EnterRoomParams params);

    /**
     * 退房
     */
    @UiThread
    void exitRoom();

    /**
     * 开始监听声音变化
     * @param uids
     *            包含的用户
     * @param listener
     *            {@link VolumeListUpdateListener}
     */
    @UiThread
    void startVolumeMonitoring(List<UserIdDO> uids, VolumeListUpdateListener listener);

    void removeEventHandler(EventHandler EventHandler);
}
