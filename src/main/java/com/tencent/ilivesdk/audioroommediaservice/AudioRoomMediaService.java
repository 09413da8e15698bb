/*
 * Implements the audio room media service by delegating to the components of an AudioRoomContext.
 * initialize must run first: it builds the context and caches the network API, list polling and
 * media manager that the other methods dereference. After that, init2 starts the media engine and
 * enterRoom stores the user and room, then starts push receiving, polling and the media side.
 * release undoes those three steps, and onDestroy stops the engine. Network operations report
 * through ApiResultCallback, turning either a network error or the server response head into an
 * API result.
 */
package com.tencent.ilivesdk.audioroommediaservice;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.tencent.ilivesdk.audioroommediaservice.logic.AudioMediaManager;
import com.tencent.ilivesdk.audioroommediaservice.logic.AudioRoomListPolling;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.provider.IAVMediaEngine;
import com.tencent.ilivesdk.audioroommediaservice.utils.ApiResultUtils;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceAdapter;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AudioRoomMediaService implements AudioRoomMediaServiceInterface {

    public static final String TAG = "AudioRoomMediaService";
    /**
     * This field is static, so every caller of getAppContext sees the context last passed to init2
     * by any instance.
     */
    public static Context appContext;
    public AudioRoomNetworkApi networkApi;
    public AudioRoomListPolling listPolling;
    public AudioRoomContext roomContext;
    public AudioMediaManager mediaManager;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void init2(Context context) {
        MLog.debug(TAG, "[%d]onCreate %s", System.identityHashCode(this), context);
        appContext = context;
        // Uses mediaManager, which is set by initialize; calling init2 first throws a
        // NullPointerException.
        mediaManager.startEngine();
    }

    @Override
    public void addEventHandler(EventHandler handler) {
        roomContext.getEventDispatcher().addEventHandler(handler);
    }

    @Override
    public void removeEventHandler(EventHandler handler) {
        roomContext.getEventDispatcher().removeEventHandler(handler);
    }

    @Override
    public void release() {
        MLog.error(TAG, "[%d][P0] onExitRoom", System.identityHashCode(this));
        // Polling and push receiving stop before the media side exits, the reverse of the order
        // enterRoom uses.
        listPolling.stop();
        roomContext.getAudioPushReceiver().stopReceive();
        mediaManager.onExitRoom2();
    }

    @Override
    public void onDestroy() {
        MLog.debug(TAG, "[%d]onDestroy", System.identityHashCode(this));
        mediaManager.stopEngine();
    }

    /**
     * A null params, a null userId and a uid of 0 all raise the same IllegalArgumentException.
     * Because enterRoom validates first, rejected params leave the room state untouched.
     */
    public static void checkEnterRoomParams(EnterRoomParams params) {
        if (params == null || params.userId == null || params.userId.getUid() == 0) {
            throw new IllegalArgumentException("EnterRoom params Uid must not be 0!");
        }
    }

    public void initialize(AudioRoomMediaServiceAdapter adapter, IAVMediaEngine.IAVMediaEngineProvider mediaEngineProvider) {
        // The logger is installed first so that the debug line below and later MLog calls go
        // through the adapter's logger.
        MLog.setLogger(adapter.getLogger());
        MLog.debug(TAG, "[%d]init", System.identityHashCode(this));
        roomContext = new AudioRoomContext(adapter, mediaEngineProvider);
        networkApi = roomContext.getNetworkApi();
        listPolling = roomContext.getListPolling();
        mediaManager = roomContext.getAudioMediaManager();
    }

    @VisibleForTesting
    public AudioRoomContext getRoomContext() {
        return roomContext;
    }

    @Override
    public void enterRoom(EnterRoomParams enterRoomParams) {
        MLog.error(TAG, "[%d][P0] onEnterRoom %s", System.identityHashCode(this), enterRoomParams);
        checkEnterRoomParams(enterRoomParams);
        // Uid and room id are stored before receiving and polling start, so those components,
        // which share this context, see the new room.
        roomContext.setUid(enterRoomParams.userId.getUid());
        roomContext.setRoomId(enterRoomParams.roomId);
        roomContext.getAudioPushReceiver().startReceive();
        listPolling.start();
        mediaManager.onEnterRoom2(enterRoomParams);
    }

    @Override
    public void operateStage(UserIdDO userId, long seatId, STAGE_OPERATOR operator, Map<String, Object> extras, ApiResultCallback<Void> callback) {
        // Here any non-null error counts as a failure, while the other requests use
        // AudioRoomNetworkApi.checkNetworkError. Success carries no data, only the result built
        // from the response head.
        networkApi.operateStage(userId, (int) seatId, operator.getValue(), (error, resp) -> {
            if (error != null) {
                MLog.error(TAG, "setStage error! %s", error.toString());
                callback.onResult(ApiResultUtils.fromNetworkError(error), null);
            } else {
                MLog.error(TAG, "setStage result! %s", resp.toString());
                callback.onResult(ApiResultUtils.fromServerResponse(resp.head), null);
            }
        });
    }

    @Override
    public void operateMic(UserIdDO userIdDO, MIC_OPERATOR operator, ApiResultCallback<Void> callback) {
        networkApi.operateMicrophone(userIdDO, operator.getValue(), (error, resp) -> {
            if (AudioRoomNetworkApi.checkNetworkError(error)) {
                MLog.error(TAG, "setMic encounter error above!");
                ApiResultUtils.reportError(callback, error);
            } else {
                MLog.error(TAG, "setMic result! %s", resp.toString());
                callback.onResult(ApiResultUtils.fromServerResponse(resp.head), null);
            }
        });
    }

    @Override
    public void setAudioOption(AUDIO_OPTION option, AUDIO_OPTION_ARGUMENT argument) {
        mediaManager.setAudioOption(option, argument);
    }

    @Override
    public void setReceiveVolume(RECEIVE_VOLUME level) {
        mediaManager.setReceiveVolume(level);
    }

    @Override
    public void getOnStageUsers(ApiResultCallback<List<UserIdDO>> callback) {
        // The on-stage users come from the pending list request. On a network error the callback
        // gets an empty list; otherwise it gets the response's user ids converted to UserIdDO.
        networkApi.requestPendingList((error, r) -> {
            if (AudioRoomNetworkApi.checkNetworkError(error)) {
                MLog.error(TAG, "requestPendingList encounter error above!");
                ApiResultUtils.reportError(callback, error, Collections.emptyList());
            } else {
                callback.onResult(ApiResultUtils.fromServerResponse(r.head), Arrays.asList(UserIdDO.fromNanoArray(r.userIds)));
            }
        });

    }

    @Override
    public void setRoomState(int state, ApiResultCallback<Void> callback) {
        // State 1 refreshes the seat list, 2 the user privilege list and 3 the pending list. Any
        // other value does nothing, and callback is never called.
        if (state == 1) {
            roomContext.getSeatInfoListRepository().fetch(callback);
        } else if (state == 2) {
            roomContext.getUserPrivilegeListRepository().fetch(callback);
        } else if (state == 3) {
            roomContext.getPendingListRepository().fetch(callback);
        }
    }

}
