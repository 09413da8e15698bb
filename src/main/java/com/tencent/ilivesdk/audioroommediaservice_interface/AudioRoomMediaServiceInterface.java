package com.tencent.ilivesdk.audioroommediaservice_interface;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;

import java.util.List;
import java.util.Map;

/**
 * Entry point of the audio room media service: room entry, stage and mic operations, audio
 * settings and event handlers.
 */
public interface AudioRoomMediaServiceInterface extends ServiceBaseInterface {
    /**
     * toString leaves out extraData.
     */
    class EnterRoomParams {
        public long roomId;
        public long ownerUid;
        public UserIdDO userId;
        public String programId = ""; // 程序 ID
        public byte[] extraData;
        public int appId;
        public byte[] userSig;
        // 嘉宾开播时的主播 tinyId
        public long masterTinyId;

        @NonNull
        @Override
        public String toString() {
            return "EnterRoomParams{" +
                    "roomId=" + roomId +
                    ", ownerUid=" + ownerUid +
                    ", programId='" + programId + '\'' +
                    ", userId=" + userId +
                    '}';
        }
    }

    /**
     * Each constant wraps the EventId value of the same name. Ids jump from 4 to 10, so a new
     * event needs an id in both places.
     */
    enum EventIdEnum {
        ListEvent_SeatInfoListUpdate(EventId.SEAT_INFO_LIST_UPDATE),
        ListEvent_UserPrivilegeListUpdate(EventId.USER_PRIVILEGE_LIST_UPDATE),
        ListEvent_PendingListUpdate(EventId.PENDING_LIST_UPDATE),
        ListEvent_VolumeDataUpdate(EventId.VOLUME_DATA_UPDATE),

        ObjectEvent_InviteOnStage(EventId.INVITE_ON_STAGE),
        ObjectEvent_OnStageAgreed(EventId.ON_STAGE_AGREED),
        ObjectEvent_OnPendingListNumUpdate(EventId.ON_PENDING_LIST_NUM_UPDATE),
        ObjectEvent_OnServerErrorMessage(EventId.ON_SERVER_ERROR_MESSAGE),
        ObjectEvent_OnClientErrorMessage(EventId.ON_CLIENT_ERROR_MESSAGE),
        ;

        public int id;

        EventIdEnum(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    interface EventId {
        int SEAT_INFO_LIST_UPDATE = 1; // 直麦座位列表更新
        int USER_PRIVILEGE_LIST_UPDATE = 2;
        int PENDING_LIST_UPDATE = 3; // 申请上麦列表更新
        int VOLUME_DATA_UPDATE = 4; // 音量数据列表更新

        int INVITE_ON_STAGE = 10;
        int ON_STAGE_AGREED = 11;

        int ON_PENDING_LIST_NUM_UPDATE = 12;// 待上麦列表数量更新
        int ON_SERVER_ERROR_MESSAGE = 13; // 后台错误事件
        int ON_CLIENT_ERROR_MESSAGE = 14; // 前台错误事件
    }

    interface EventHandler {
        /**
         * List 类型数据通知数据变化
         *
         * @param eventId 事件ID
         * @param data    可以转换为对应 DO 类型
         */
        void onListEvent(int eventId, @NonNull List<Object> data);

        /**
         * Object 类型数据变化
         *
         * @param eventId 事件ID
         * @param data    key:attr value:对应 DO 类型
         */
        void onObjectEvent(int eventId, @NonNull Map<String, Object> data);
    }
    /**
     * 音频选项
     * 用于设置语音音频属性，如降噪，回声消除，语音放大器等。
     * 选项	    数据范围	        数据含义
     * Ans选项	FLAG_FORCE_TURN_OFF	关闭 ANS 功能
     * 	        FLAG_FORCE_TURN_ON	打开 ANS 功能
     * AEC选项 	FLAG_FORCE_TURN_OFF	关闭 AEC 功能
     *         	FLAG_FORCE_TURN_ON	打开 AEC 功能
     * AGC选项 	FLAG_FORCE_TURN_OFF	关闭 AGC 功能
     *         	FLAG_FORCE_TURN_ON	打开 AGC 功能
     */
    enum AUDIO_OPTION {
        ANS_FLAG(1), // ANS 降噪
        AEC_FLAG(2), // AEC 回声消除
        AGC_FLAG(3), // AGC 语音放大器
        ;
        public int value;
        AUDIO_OPTION(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Values overlap: FLAG_FORCE_TURN_OFF and FLAG_LEVEL_LOWEST are both 0, and FLAG_FORCE_TURN_ON
     * and FLAG_LEVEL_LOW are both 1. An int cannot be mapped back to a single constant, so pass
     * the constant itself.
     */
    enum AUDIO_OPTION_ARGUMENT {
        FLAG_CANCEL_OPTION(-1),
        FLAG_FORCE_TURN_OFF(0),
        FLAG_FORCE_TURN_ON(1),
        FLAG_LEVEL_LOWEST(0),
        FLAG_LEVEL_LOW(1),
        FLAG_LEVEL_MEDIUM(2),
        FLAG_LEVEL_HIGH(3),
        ;
        public int value;
        AUDIO_OPTION_ARGUMENT(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * A larger value means a quieter level, from VOLUME_MAX at 1 to VOLUME_MUTE at 5.
     * VOLUME_DEFAULT is 0, so the values are not ordered by loudness.
     */
    enum RECEIVE_VOLUME {
        VOLUME_DEFAULT(0),
        VOLUME_MAX(1),
        VOLUME_HIGH(2),
        VOLUME_NORMAL(3),
        VOLUME_LOW(4),
        VOLUME_MUTE(5),
        ;
        public int value;
        RECEIVE_VOLUME(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * data may be null, since ApiResultUtils passes null when it is given none.
     */
    interface ApiResultCallback<DATA> {
        void onResult(ApiResult result, DATA data);
    }



    /**
     * 上下麦操作
     * 根据操作类型对指定用户上/下麦
     */
    enum STAGE_OPERATOR {
        GET_ON_STAGE(1), // 上麦到指定座位
        GET_OFF_STAGE(2), // 主持人下麦
        INVITE_STAGE(3), // 主持人邀请上麦
        APPLY_ON_STAGE(4), // 嘉宾请求上麦
        AGREE_ON_STAGE(5), // 主持人同意上麦
        CANCEL_APPLY_ON_STAGE(6), // 主持人拒绝上麦
        ;
        public int value;
        STAGE_OPERATOR(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    enum MIC_OPERATOR {
        MIC_ON(1), // 开麦嘉宾操作
        MIC_OFF(2), // 闭麦嘉宾操作
        MIC_FORBID(3), // 主持人禁麦
        MIC_FORBID_CANCEL(4), // 主持人取消禁麦
        ;
        public int value;
        MIC_OPERATOR(int value){
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    void enterRoom(EnterRoomParams params);

    /**
     * 切换主持人状态
     * 设置当前房间的主持人状态
     */
    void setRoomState(int state, ApiResultCallback<Void> callback);

    /**
     * 获取上麦用户列表
     * 获取当前在麦上用户列表
     */
    void getOnStageUsers(ApiResultCallback<List<UserIdDO>> callback);

    void operateMic(UserIdDO userId, MIC_OPERATOR mic, ApiResultCallback<Void> apiResultCallback);
    /**
     * The matching second argument of StageServiceInterface.operateStage is named seatId.
     */
    void operateStage(UserIdDO userId, long awardVersion, STAGE_OPERATOR operate, Map<String, Object> locationParams, ApiResultCallback<Void> apiResultCallback);
    /**
     * 音频选项
     * 此方法设置语音音频属性，如降噪，回声消除，语音放大器等。
     * 选项	    数据范围	        数据含义
     * Ans选项	FLAG_FORCE_TURN_OFF	关闭 ANS 功能
     * 	        FLAG_FORCE_TURN_ON	打开 ANS 功能
     * AEC选项 	FLAG_FORCE_TURN_OFF	关闭 AEC 功能
     *         	FLAG_FORCE_TURN_ON	打开 AEC 功能
     * AGC选项 	FLAG_FORCE_TURN_OFF	关闭 AGC 功能
     *         	FLAG_FORCE_TURN_ON	打开 AGC 功能
     * @param audioOption
     *          降噪|消除|语音放大器
     * @param audioOptionArgs
     *          选项	    数据范围
     *          Ans选项	0 关闭
     *                	1 打开
     *          AEC选项 0 关闭
     *                 	1 打开
     *          AGC选项 0 关闭
     *                 	1 打开
     */
    void setAudioOption(AUDIO_OPTION audioOption, AUDIO_OPTION_ARGUMENT audioOptionArgs);

    /**
     * 接收音量
     * 此方法设置接收远程流的播放音量。
     */
    void setReceiveVolume(RECEIVE_VOLUME volume);

    void release();

    void addEventHandler(EventHandler eventCenter);

    void removeEventHandler(EventHandler eventCenter);
}
