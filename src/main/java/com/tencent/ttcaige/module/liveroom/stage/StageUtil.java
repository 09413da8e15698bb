/*
 * Stateless converters between the SDK's audio-room data objects and the JSON models exchanged
 * with Flutter. They also map Flutter's integer operator codes to the SDK's stage and mic enums.
 * StageManager calls them when forwarding events and building callback results, and each call
 * builds new model objects.
 */
package com.tencent.ttcaige.module.liveroom.stage;

import com.tencent.ilivesdk.audioroommediaservice.model.AudioRoomUserDO;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.model.VolumeDataDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.PlatformResultModel;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioRoomUser;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioVolume;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.SeatInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.StageAPIResponse;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.UserId;

import java.util.ArrayList;
import java.util.List;

public class StageUtil {
    /**
     * Copies the seat fields one to one. The seat's user goes through toAudioRoomUser, so a seat
     * with no user gets a null user.
     */
    public static SeatInfo toSeatInfo(SeatInfoDO seatInfoDO) {
        SeatInfo seatInfo = new SeatInfo();
        seatInfo.seatId = seatInfoDO.getSeatId();
        seatInfo.extData = seatInfoDO.getExtra();
        seatInfo.serialNum = seatInfoDO.getSerialNum();
        seatInfo.timestamp = seatInfoDO.getTimestamp();
        seatInfo.type = seatInfoDO.getType();
        seatInfo.user = toAudioRoomUser(seatInfoDO.getUser());
        return seatInfo;
    }

    /**
     * Codes 1 to 6 map in turn to get on, get off, invite, apply, agree and cancel apply. Any
     * other value, e.g. 0, also becomes CANCEL_APPLY_ON_STAGE.
     */
    public static AudioRoomMediaServiceInterface.STAGE_OPERATOR toStageOperator(int mStageOperator) {
        AudioRoomMediaServiceInterface.STAGE_OPERATOR mStageOperator3;
        switch (mStageOperator) {
            case 2:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.GET_OFF_STAGE;
                break;
            case 1:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.GET_ON_STAGE;
                break;
            case 3:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.INVITE_STAGE;
                break;
            case 5:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.AGREE_ON_STAGE;
                break;
            case 4:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.APPLY_ON_STAGE;
                break;
            case 6:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.CANCEL_APPLY_ON_STAGE;
                break;
            default:
                mStageOperator3 = AudioRoomMediaServiceInterface.STAGE_OPERATOR.CANCEL_APPLY_ON_STAGE;
                break;
        }
        return mStageOperator3;
    }

    /**
     * Keeps the volume value as given and converts the user id through toLiveUserId.
     */
    public static AudioVolume toAudioVolume(VolumeDataDO volumeDataDO) {
        AudioVolume audioVolume = new AudioVolume();
        audioVolume.uid = toLiveUserId(volumeDataDO.getUserId());
        audioVolume.volume = volumeDataDO.getVolume();
        return audioVolume;
    }

    /**
     * Null input gives null. sdkUserId is the numeric uid as text, e.g. uid 42 becomes "42", and
     * bizUserId is the client uid. Without a user id, the fresh LiveUserId keeps its defaults.
     */
    public static AudioRoomUser toAudioRoomUser(AudioRoomUserDO audioRoomUserDO) {
        if (audioRoomUserDO == null) return null;
        AudioRoomUser audioRoomUser = new AudioRoomUser();
        LiveUserId liveUserId = new LiveUserId();
        if (audioRoomUserDO.getUserId() != null) {
            liveUserId.bizUserId = audioRoomUserDO.getUserId().getClientUid();
            liveUserId.sdkUserId = audioRoomUserDO.getUserId().getUid() + "";
        }
        audioRoomUser.mUserId = liveUserId;
        audioRoomUser.micForbid = audioRoomUserDO.isAudioForbid();
        audioRoomUser.micSWitch = audioRoomUserDO.isAudioOn();
        return audioRoomUser;
    }

    /**
     * Builds an SDK id directly from a UserId model's uid and clientUid.
     */
    public static UserIdDO toUserIdDO(UserId userId) {
        return UserIdDO.create(userId.uid, userId.clientUid);
    }

    /**
     * Reverse of toLiveUserId: sdkUserId text is parsed as a long. Text that does not parse, e.g.
     * "abc" or null, falls back to 0, while bizUserId is passed through.
     */
    public static UserIdDO toSdkUserIdDO(LiveUserId liveUserId) {
        long sdkUserId = 0;
        try {
            sdkUserId = Long.parseLong(liveUserId.sdkUserId);
        } catch (Exception e) {
            //ignore
        }
        return UserIdDO.create(sdkUserId, liveUserId.bizUserId);
    }

    /**
     * The uid is concatenated into a string so Flutter receives it as text; toSdkUserIdDO parses
     * it back.
     */
    public static LiveUserId toLiveUserId(UserIdDO userIdDO) {
        LiveUserId userId = new LiveUserId();
        userId.sdkUserId = userIdDO.getUid() + "";
        userId.bizUserId = userIdDO.getClientUid();
        return userId;
    }

    /**
     * Keeps only the code and message of the SDK result.
     */
    public static StageAPIResponse toStageResponse(ApiResult result) {
        StageAPIResponse response = new StageAPIResponse();
        response.message = result.message;
        response.responseCode = result.code;
        return response;
    }

    /**
     * Keeps input order, one LiveUserId per entry.
     */
    public static List<LiveUserId> toLiveUserIds(List<UserIdDO> userIdDOs) {
        List<LiveUserId> liveUserIds = new ArrayList<>();
        for (UserIdDO userId : userIdDOs) {
            liveUserIds.add(toLiveUserId(userId));
        }
        return liveUserIds;
    }

    /**
     * Wraps the converted id list with the result's code and message. The list is converted
     * whatever the code is.
     */
    public static PlatformResultModel toPlatformResult(List<UserIdDO> list, ApiResult res) {
        List<LiveUserId> liveUserIds = toLiveUserIds(list);
        PlatformResultModel model = new PlatformResultModel();
        model.code = res.code;
        model.msg = res.message;
        model.data = liveUserIds;
        return model;
    }

    /**
     * Codes 1 to 4 map to mic on, mic off, forbid and cancel forbid. Any other value falls back to
     * MIC_FORBID_CANCEL.
     */
    public static AudioRoomMediaServiceInterface.MIC_OPERATOR toMicOperator(int mMicOperator) {
        switch (mMicOperator) {
            case 3:
                return AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_FORBID;
            case 4:
                return AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_FORBID_CANCEL;
            case 2:
                return AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_OFF;
            case 1:
                return AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_ON;
            default:
                return AudioRoomMediaServiceInterface.MIC_OPERATOR.MIC_FORBID_CANCEL;
        }
    }
}
