/*
 * Defines the contract of the audio room media engine: room entry and exit, the microphone, audio
 * options, receive volume, per-user volume queries, and start/stop of its event listeners. A
 * provider creates one engine per context. Registered callbacks receive room lifecycle
 * notifications and AVRoomError reports.
 */
package com.tencent.ilivesdk.audioroommediaservice.provider;

import androidx.annotation.UiThread;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.model.VolumeDataDO;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.List;

public interface IAVMediaEngine {
    void enterRoom(AudioRoomMediaServiceInterface.EnterRoomParams egp);

    void exitRoom();

    void setUserIds(List<UserIdDO> userIdDOS);

    void ensureMicrophoneStatus(boolean enabled);

    void addCallback(AVMediaEngineCallback eventHandler);

    void releaseMicrophone();

    void setAudioOption(AudioRoomMediaServiceInterface.AUDIO_OPTION option, AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT flag);

    void setReceiveVolume(AudioRoomMediaServiceInterface.RECEIVE_VOLUME receiveVolume);

    @UiThread
    List<VolumeDataDO> getVolumeDataList();

    void start();

    void stop();

    void removeCallback(AVMediaEngineCallback eventHandler);

    /**
     * Factory that builds an engine bound to one AudioRoomContext.
     */
    interface IAVMediaEngineProvider {
        IAVMediaEngine createEngine(AudioRoomContext audioRoomContext);
    }

    /**
     * In AVMediaEngineDelegate every method here is invoked from a posted main-thread loop.
     */
    interface AVMediaEngineCallback {
        void onEnterRoomStart();

        void onRoomError(AVRoomError roomError);

        /**
         * The flag carries the SDK exit event's isExitAndEnter value.
         */
        void onExitRoomFinished(boolean isExitAndEnter);

        void onEnterRoomSucceeded();

        void onExitRoomStart();


        /**
         * Plain holder filled by create. The code is an SDK result or error code, and the type
         * separates recoverable reports from those sent after retries are exhausted.
         */
        class AVRoomError {
            public ErrorType errorType;
            public long errorCode;
            public String errorMessage;

            public static AVRoomError create(ErrorType errorType, long errorCode, String errorMessage) {
                AVRoomError avRoomError = new AVRoomError();
                avRoomError.errorType = errorType;
                avRoomError.errorCode = errorCode;
                avRoomError.errorMessage = errorMessage;
                return avRoomError;
            }

            public enum ErrorType {
                AVSDK_ENTER_ROOM_ERROR,
                AVSDK_ENTER_ROOM_CAN_NOT_RECOVER_ERROR,
                AVSDK_DISCONNECT_ROOM_ERROR,
                AVSDK_DISCONNECT_CAN_NOT_RECOVER_ERROR
            }
        }
    }
}
