/*
 * Keeps the audio engine's list of users who may send audio in step with the room's seat and
 * privilege lists, and ties the engine's room lifecycle to live reporting, seat bookkeeping and
 * volume notification. startEngine must run first, because it assigns mediaEngine and registers
 * engineCallback, and every other engine call goes through that field. A seat or privilege change
 * replaces its list and calls syncUsersToEngine, which rebuilds the combined user list, derives
 * isOnMic and pushes both to the engine and the seat keeper. Engine callbacks report enter and
 * exit phases, where the owner's live state is started or stopped, and room errors, which become
 * client error events.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.model.ApiResultDO;
import com.tencent.ilivesdk.audioroommediaservice.model.AudioRoomUserDO;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.provider.IAVMediaEngine;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioMediaManager {
    public static final String TAG = "AudioMediaManager";
    /**
     * Shared room context; the keepers and the notifier are built from it, and the engine is taken
     * from it in startEngine.
     */
    @NonNull
    public final AudioRoomContext context;
    @NonNull
    public final AudioRoomLiveKeeper liveKeeper;
    @NonNull
    public final AudioRoomUserSeatKeeper seatKeeper;
    @NonNull
    public final AudioVolumeNotifier volumeNotifier;
    /**
     * Null until startEngine assigns it from the context; the callbacks and the public methods use
     * it without a check.
     */
    @Nullable
    public IAVMediaEngine mediaEngine;
    /**
     * 麦位上的用户
     */
    public List<AudioRoomUserDO> seatUserList = new ArrayList<>();
    /**
     * 带Privilege的用户列表
     */
    public List<AudioRoomUserDO> privilegeUserList = new ArrayList<>();
    /**
     * 自己是否已经在麦上
     */
    public boolean isOnMic;
    /**
     * 房间状态
     */
    public RoomState roomState = RoomState.STATE_EXIT;
    /**
     * 当前用户是否为主播
     */
    public boolean isOwner;
    /**
     * Own uid, set on entering the room; syncUsersToEngine looks for it in the combined user list
     * to decide isOnMic.
     */
    public long selfUid;
    /**
     * Parameters of the last enter call, handed to the live keeper and the seat keeper when the
     * engine reports the enter start.
     */
    public AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams;
    /**
     * Registered with the engine in startEngine and removed in stopEngine; the engine drives the
     * room lifecycle through these methods.
     */
    public final IAVMediaEngine.AVMediaEngineCallback engineCallback = new IAVMediaEngine.AVMediaEngineCallback() {
        @Override
        public void onEnterRoomStart() {
            // Only the owner reports the live start, and it does so before the seat keeper hears
            // of the room and before the user list is pushed to the engine.
            if (isOwner) {
                // 如果是主播的话，需要上报主播开播
                liveKeeper.startLive2(enterRoomParams);
            }
            seatKeeper.onEnterRoom(enterRoomParams);

            // 更新SDK麦上用户列表
            syncUsersToEngine();
        }

        @Override
        public void onEnterRoomSucceeded() {
            // Volume updates begin only once entry succeeds, and they end in onExitRoomFinished
            // whatever its result.
            volumeNotifier.start();

            // 同步本地的麦克风状态
            mediaEngine.ensureMicrophoneStatus(isOnMic);
        }

        @Override
        public void onExitRoomStart() {
            // Reapplies the microphone state from the last sync as the exit starts; only the owner
            // then stops the live, and the seat keeper is told the room is gone.
            mediaEngine.ensureMicrophoneStatus(isOnMic);

            if (isOwner) {
                liveKeeper.stopLive2();
            }
            seatKeeper.onExitRoom();
        }

        @Override
        public void onExitRoomFinished(boolean succeed) {
            volumeNotifier.stop();
        }

        @Override
        public void onRoomError(IAVMediaEngine.AVMediaEngineCallback.AVRoomError error) {
            // Each known error type picks a code, a level and a message that carries the engine's
            // own code and text; an unknown type falls to default and still sends code 0, level 0
            // and an empty message.
            int code = 0;
            int level = 0;
            String message = "";
            switch (error.errorType) {
                case AVSDK_ENTER_ROOM_ERROR:
                    code = 3;
                    level = 4;
                    message = String.format(Locale.getDefault(), "进房遇到错误, AVERROR(%d, %s)", error.errorCode, error.errorMessage);
                    break;
                // Errors that cannot be recovered get level 2, while the entry and disconnect
                // errors that can be recovered get level 4.
                case AVSDK_ENTER_ROOM_CAN_NOT_RECOVER_ERROR:
                    code = 4;
                    level = 2;
                    message = String.format(Locale.getDefault(), "进房遇到错误, 无法恢复, AVERROR(%d, %s)", error.errorCode, error.errorMessage);
                    break;
                case AVSDK_DISCONNECT_ROOM_ERROR:
                    code = 5;
                    level = 4;
                    message = String.format(Locale.getDefault(), "房间断开连接, AVERROR(%d, %s)", error.errorCode, error.errorMessage);
                    break;
                case AVSDK_DISCONNECT_CAN_NOT_RECOVER_ERROR:
                    code = 6;
                    level = 2;
                    message = String.format(Locale.getDefault(), "房间断开连接, 无法恢复, AVERROR(%d, %s)", error.errorCode, error.errorMessage);
                    break;
                default:
                    break;
            }
            // 所有的房间错误信息都直接向外部传递
            context.getEventDispatcher().dispatchObjectEvent(AudioRoomMediaServiceInterface.EventIdEnum.ObjectEvent_OnClientErrorMessage, ApiResultDO.toMap(ApiResultDO.create(code, level, message)));
        }
    };

    /**
     * Builds the live keeper, the seat keeper and the volume notifier from the same context; the
     * engine is not touched until startEngine.
     */
    public AudioMediaManager(AudioRoomContext context) {
        this.context = context;
        this.liveKeeper = new AudioRoomLiveKeeper(this.context);
        this.seatKeeper = new AudioRoomUserSeatKeeper(this.context);
        this.volumeNotifier = new AudioVolumeNotifier(this.context);
    }

    /**
     * Rebuilds the whole list of users allowed to send audio from both lists on every change, seat
     * users first, with no de-duplication. For example, if selfUid 100 is seated with audio on but
     * forbidden, user 100 is skipped, isOnMic becomes false, the engine turns the microphone off
     * and the seat keeper is told it is not live.
     */
    private void syncUsersToEngine() {
        List<UserIdDO> userList = new ArrayList<>(seatUserList.size() + privilegeUserList.size());
        List<Long> userIdList = new ArrayList<>(seatUserList.size() + privilegeUserList.size());
        for (AudioRoomUserDO user : seatUserList) {
            if (isValidMicUser(user)) {
                userIdList.add(user.getUserId().getUid());
                userList.add(user.getUserId());
            }
        }
        for (AudioRoomUserDO user : privilegeUserList) {
            if (isValidMicUser(user)) {
                userIdList.add(user.getUserId().getUid());
                userList.add(user.getUserId());
            }
        }
        // contains compares the boxed selfUid against the Long entries, so the match is by value.
        isOnMic = userIdList.contains(selfUid);
        mediaEngine.setUserIds(userList);
        mediaEngine.ensureMicrophoneStatus(isOnMic);
        seatKeeper.setLive(isOnMic);
    }

    /**
     * A null entry, audio that is off, or audio that is forbidden each exclude the user.
     */
    public static boolean isValidMicUser(@Nullable AudioRoomUserDO user) {
        return user != null && user.isAudioOn() && !user.isAudioForbid();
    }

    /**
     * Replaces the privilege list with the given list, rather than merging into it, and then
     * resyncs.
     */
    @UiThread
    public void onPrivilegeListChange(ArrayList<AudioRoomUserDO> privilegeUsers) {
        MLog.debug(TAG, "[P0] onPrivilegeListChange enter %s", privilegeUsers);
        privilegeUserList = privilegeUsers;
        syncUsersToEngine();
    }

    /**
     * Empty seats, whose user is null, are dropped before the seat list is replaced and resynced.
     */
    @UiThread
    public void onSeatInfoListChange(ArrayList<SeatInfoDO> seatUsers) {
        MLog.debug(TAG, "[P0] onSeatInfoListChange enter %s", seatUsers);
        List<AudioRoomUserDO> userList = new ArrayList<>();
        for (SeatInfoDO seatInfo : seatUsers) {
            if (seatInfo.getUser() != null) {
                userList.add(seatInfo.getUser());
            }
        }
        seatUserList = userList;
        syncUsersToEngine();
    }

    /**
     * Assigns and starts the engine before registering engineCallback.
     */
    public void startEngine() {
        mediaEngine = context.getMediaEngine();
        mediaEngine.start();
        mediaEngine.addCallback(engineCallback);
    }

    /**
     * Reverses startEngine in the opposite order: the callback is removed first, then the engine
     * is stopped.
     */
    public void stopEngine() {
        mediaEngine.removeCallback(engineCallback);
        mediaEngine.stop();
    }

    /**
     * A repeated exit is ignored: only a move out of STATE_ENTER sets STATE_EXIT and asks the
     * engine to exit.
     */
    public void onExitRoom2() {
        if (roomState == RoomState.STATE_EXIT) {
            MLog.error(TAG, "[P0] onExitRoom(), already exited room ignore operate");
            return;
        }
        MLog.error(TAG, "[P0] onExitRoom(), %s -> %s", roomState, RoomState.STATE_EXIT);
        roomState = RoomState.STATE_EXIT;
        mediaEngine.exitRoom();
    }

    /**
     * Unlike exit, this does not check the current state. It stores the params, marks the user as
     * owner when ownerUid equals its own uid, and sets STATE_ENTER before asking the engine to
     * enter.
     */
    public void onEnterRoom2(AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams) {
        MLog.error(TAG, "[P0] onEnterRoom() %s, %s -> %s", enterRoomParams, roomState, RoomState.STATE_ENTER);
        this.enterRoomParams = enterRoomParams;
        isOwner = enterRoomParams.ownerUid == enterRoomParams.userId.getUid();
        selfUid = enterRoomParams.userId.getUid();
        roomState = RoomState.STATE_ENTER;
        mediaEngine.enterRoom(enterRoomParams);
    }

    public void setReceiveVolume(AudioRoomMediaServiceInterface.RECEIVE_VOLUME volume) {
        mediaEngine.setReceiveVolume(volume);
    }

    public void setAudioOption(AudioRoomMediaServiceInterface.AUDIO_OPTION option, AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT argument) {
        mediaEngine.setAudioOption(option, argument);
    }

    public enum RoomState {
        STATE_ENTER,
        STATE_EXIT
    }
}
