/*
 * Static helpers that drive an audio room through the AV SDK. enterRoom registers both role
 * parameter sets and joins as the audience role, saving the auth key and the parameters that later
 * calls read. Turning the mic on or off first changes the room control role and then, in its
 * callback, enables or disables the mic; failures are retried on ExponentialBackoff and posted
 * back to the main thread, until failCount reaches MAX_FAIL_COUNT and the caller's Message is sent
 * instead. The other helpers map receive-volume levels, feed a blank video frame, toggle an
 * audio-data callback and format a QoS summary.
 */
package com.tencent.ilivesdk.audioroommediaservice.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RawRes;
import androidx.annotation.UiThread;

import com.valbetec.mediagroup.MediaRoomEnterInfo;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.data.RequestKey;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomMediaService;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.R;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.opensdkwrapper.AudioMediaHelper;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AVMediaUtils {
    public static final String TAG = "AVMediaUtils";
    /**
     * Latest requested mic state; toggleMicImplement2 drops any attempt whose enable differs from
     * it, so stale retries for an old request do nothing.
     */
    public static boolean micEnabled;
    /**
     * Schedules delayed retries on the retry executor; each retry is then posted to mainHandler
     * because the mic toggle is main-thread code.
     */
    public static final ExponentialBackoff backoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled in by the static block at the end of the class.
     */
    public static final EnumMap<AudioRoomMediaServiceInterface.RECEIVE_VOLUME, Integer> volumeMap = new EnumMap<>(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.class);
    /**
     * Set by enterRoom from the room's extraData and sent as the auth buffer with every role
     * change.
     */
    public static byte[] authKey = new byte[0];
    public static EnterRoomParams enterRoomParams = new EnterRoomParams();
    public static final int MAX_FAIL_COUNT = 5;
    /**
     * Retry budget shared by all mic toggles; once it reaches MAX_FAIL_COUNT, toggleMicWithRetry
     * stops scheduling.
     */
    public static AtomicInteger failCount = new AtomicInteger(0);

    public static AtomicInteger getFailCounter() {
        return failCount;
    }

    public static ExponentialBackoff getBackoff() {
        return backoff;
    }

    public static boolean isMicEnabled() {
        return micEnabled;
    }

    @UiThread
    public static void resetAvState() {
        AudioMediaHelper.getInstance().exitRoom();
        // Resets the counter so the next room starts with a full retry budget.
        failCount.set(0);
    }

    @UiThread
    public static void enterRoom(AudioRoomContext audioRoomContext, EnterRoomParams params) {
        // Both role parameter sets are registered before joining, because the request key below
        // names the audience role.
        initRole();
        MediaRoomEnterInfo mediaRoomEnterInfo = new MediaRoomEnterInfo();
        AudioRoomMediaServiceInterface.EnterRoomParams roomParams = params.roomParams;
        // Joins as the audience role, with the room id used in both room-id slots; speaking is
        // later enabled by a role change, not here.
        RequestKey requestKey = new RequestKey(roomParams.userId.getUid(), roomParams.appId, "", "", "", roomParams.roomId, roomParams.roomId, roomParams.extraData, null, false, false, null, 0, AUDIENCE_ROLE.roleName);
        requestKey.enabled = false;
        requestKey.tags = params.userIds;
        // Kept for the auth step of later role changes in toggleMicImplement2.
        authKey = roomParams.extraData;
        // Kept so getVolumeLevel can spot the local user and buildQosInfo can report the current
        // room.
        AVMediaUtils.enterRoomParams = params;
        mediaRoomEnterInfo.setExtra(requestKey);
        AudioMediaHelper.getInstance().enterRoom(mediaRoomEnterInfo);
    }

    public static void initRole() {
        AVCustomSpearEngineCtrl customSpearEngineCtrl = OpenSdkMedia.getInstance().getAVContext().getCustomSpearEngineCtrl();
        if (customSpearEngineCtrl == null) {
            MLog.error(TAG, "[P0] initRole Error, customSpearEngine is null!");
            return;
        }
        // The scene is set before any role parameters are added; a missing control skips both the
        // scene and the role loading.
        customSpearEngineCtrl.setScene(1);
        loadRole(CHAT_ROLE);
        loadRole(AUDIENCE_ROLE);
    }

    public static void loadRole(RoleConfig roleConfig) {
        String roleName = roleConfig.roleName;
        int rawResId = roleConfig.rawResId;
        StringBuilder sb = new StringBuilder();
        // Reads the raw resource line by line and rebuilds it with "\n" after each line, so the
        // engine gets the whole text.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(AudioRoomMediaService.getAppContext().getResources().openRawResource(rawResId)));
        try {
            while (bufferedReader.ready()) {
                sb.append(bufferedReader.readLine());
                sb.append("\n");
            }
            MLog.debug(TAG, "[P0] setRole, Read: %s", roleName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // initRole checks that the custom engine control exists before calling this.
        OpenSdkMedia.getInstance().getAVContext().getCustomSpearEngineCtrl().addParamByRole(roleName, sb.toString());
    }

    public static long getVolumeLevel(long uid, long avIdentifier) {
        // The local user's own level comes from getDynamicVolume. Others are looked up by avIdentifier and
        // scaled from 0..32768 to 0..100. Example: 16384 → 16384 × 100 / 32768 = 50.
        if (uid == enterRoomParams.roomParams.userId.getUid()) {
            return OpenSdkMedia.getInstance().getAVContext().getAudioCtrl().getDynamicVolume();
        }
        return OpenSdkMedia.getInstance().getAVContext().getAudioCtrl().getDynamicVolumeById(String.valueOf(avIdentifier)) * 100 / 32768;
    }

    /**
     * Pairs a role name with the raw resource holding its parameter text and the auth id sent when
     * switching to that role.
     */
    public static class RoleConfig {
        public long authId;
        public String roleName;
        @RawRes
        public int rawResId;

        public RoleConfig(String roleName, int rawResId, long authId) {
            this.roleName = roleName;
            this.rawResId = rawResId;
            this.authId = authId;
        }
    }

    public static void logAudioVolumes() {
        // Logs both the linear and the dB volume for each of the ten ids 0 to 9.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}) {
            MLog.verbose(TAG, "getAudioDataVolume %d = %f", Integer.valueOf(i), Float.valueOf(OpenSdkMedia.getInstance().getAVContext().getAudioCtrl().getAudioDataVolume(i)));
            MLog.verbose(TAG, "GetAudioDataDBVolume %d = %d", Integer.valueOf(i), Integer.valueOf(OpenSdkMedia.getInstance().getAVContext().getAudioCtrl().GetAudioDataDBVolume(i)));
        }
    }

    public static void toggleMic(final boolean enable, final Message message) {
        // Even the first attempt goes through the backoff scheduler, so it is delayed and runs on
        // the main thread.
        toggleMicWithRetry(enable, message);
    }

    @UiThread
    public static boolean enableMic2(boolean enable, Message message) {
        AVRoomMulti room = OpenSdkMedia.getInstance().getAVContext().getRoom();
        if (room == null) {
            MLog.error(TAG, "enableMic but room is empty, try later");
            return false;
        }
        MLog.debug(TAG, "[P0] enableMic(%b)", Boolean.valueOf(enable));
        // Recorded before the attempt so that any queued retry for the opposite state is ignored;
        // with no room the method returns false and leaves micEnabled as it was.
        micEnabled = enable;
        return toggleMicImplement2(enable, message);
    }

    @UiThread
    public static boolean toggleMicImplement2(final boolean enable, final Message message) {
        // Guards against stale requests: a retry scheduled for the old state is dropped once the
        // user asks for the other state.
        if (enable != micEnabled) {
            return false;
        }
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        AVRoomMulti room = avContext.getRoom();
        if (room == null) {
            MLog.error(TAG, "toggleMicImplement but room is empty, ignore!");
            return false;
        }
        MLog.debug(TAG, "[P0] toggleMicImplement(%b), current=%d", Boolean.valueOf(enable), Integer.valueOf(avContext.getAudioCtrl().getMicState()));
        // Mic on uses the chat role; mic off uses the audience role the room was joined with.
        final RoleConfig roleConfig = enable ? CHAT_ROLE : AUDIENCE_ROLE;
        // Two asynchronous steps: change the role, then enable or disable the mic in its callback.
        // The true return only means the role change was submitted.
        room.changeAVControlRoleWithRoleInfo(new AVRoomMulti.AVChangeRoleInfo.Builder(roleConfig.roleName).auth(roleConfig.authId, authKey).build(), new AVRoomMulti.ChangeRoleCompleteCallback() {
            @Override
            public void OnComplete(int changeResult, String errInfo) {
                if (changeResult == 0) {
                    MLog.info(AVMediaUtils.TAG, "[P0] toggleMicImplement(%b) role=%s", Boolean.valueOf(enable), roleConfig.roleName);
                    avContext.getAudioCtrl().enableMic(enable, new AVAudioCtrl.EnableMicCompleteCallback() {
                        @Override
                        public void onComplete(boolean result, int code) {
                            MLog.info(AVMediaUtils.TAG, "[P0] 麦克风状态=%b, %b, %d", Boolean.valueOf(enable), Boolean.valueOf(result), Integer.valueOf(code));
                            if (code == 0) {
                                // Success clears the counter and any pending retry and resets the
                                // backoff, so the next failure starts again from the first delay.
                                AVMediaUtils.getFailCounter().set(0);
                                AVMediaUtils.getBackoff().cancelPending();
                                AVMediaUtils.getBackoff().reset();
                                return;
                            }
                            // compareAndSet only moves the counter from 0 to 1, so mic-enable
                            // failures alone keep it at 1 and never use up the budget; only
                            // role-change failures add further.
                            AVMediaUtils.getFailCounter().compareAndSet(0, 1);
                            AVMediaUtils.toggleMic(AVMediaUtils.isMicEnabled(), message);
                        }
                    });
                    return;
                }
                MLog.error(AVMediaUtils.TAG, "[P0] toggleMicImplement(%b) role=%s切换失败 code=%d, errorMsg=%s", Boolean.valueOf(enable), roleConfig.roleName, Integer.valueOf(changeResult), errInfo);
                // Role-change failures use up the retry budget. The retry targets the current
                // micEnabled rather than enable.
                AVMediaUtils.failCount.incrementAndGet();
                AVMediaUtils.toggleMicWithRetry(AVMediaUtils.micEnabled, message);
            }
        });
        return true;
    }

    public static void toggleMicWithRetry(final boolean enable, final Message message) {
        // Below MAX_FAIL_COUNT another attempt is scheduled; from 5 on, the caller's message, if
        // any, is sent to its handler instead. Example: after five role-change failures the count
        // is 5 and the message is delivered.
        if (failCount.get() < MAX_FAIL_COUNT) {
            backoff.schedule(new Runnable() {
                public void run() {
                    // The backoff runs on the retry executor, so the attempt is posted to the main
                    // looper, as toggleMicImplement2 requires.
                    AVMediaUtils.mainHandler.post(new Runnable() {
                        public void run() {
                            AVMediaUtils.toggleMicImplement2(enable, message);
                        }
                    });
                }
            });
        } else if (message != null) {
            message.sendToTarget();
        }
    }

    @UiThread
    public static void enableSpeaker2(final boolean enable) {
        OpenSdkMedia.getInstance().getAVContext().getAudioCtrl().enableSpeaker(enable, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            public void onComplete(boolean result, int code) {
                MLog.debug(AVMediaUtils.TAG, "enableSpeaker(%b) onComplete result=(%b, %d)", Boolean.valueOf(enable), Boolean.valueOf(result), Integer.valueOf(code));
                // Passes the result on to the base callback after logging it.
                super.onComplete(result, code);
            }
        });
    }

    public static void fillExtraFrame() {
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            MLog.info(TAG, "fillExtraFrame, avContext == null");
            return;
        }
        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        if (videoCtrl == null) {
            MLog.info(TAG, "fillExtraFrame, videoCtrl == null");
            return;
        }
        // All-zero buffer of 288 bytes for the 16 × 12 frame, that is 1.5 bytes per pixel.
        byte[] frame = EmptyFrame.data;
        videoCtrl.fillExternalCaptureFrame(frame, frame.length, 0, EmptyFrame.width, EmptyFrame.height, 0, 0, 1);
    }

    public static void enableSendEmptySound2(boolean enable) {
        int ret;
        if (enable) {
            // Enabling registers an audio-data callback for source 1, and disabling unsets that
            // same source; the SDK's return code is only logged.
            ret = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(1, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer());
        } else {
            ret = AVContextModel.getInstance().unsetAudioDataCallback(1);
        }
        MLog.verbose(TAG, "enableSendEmptySound(%b), ret=%d", Boolean.valueOf(enable), Integer.valueOf(ret));
    }

    public static class EmptyFrame {
        public static final byte[] data;
        public static final int height = 12;
        public static final int width = 16;

        static {
            data = new byte[288];
            if (data.length != 288) {
                throw new RuntimeException("EmptyFrame length is wrong!");
            }
        }
    }

    /**
     * Pairs the interface's room parameters with the user-id list passed as the request key's
     * tags.
     */
    public static class EnterRoomParams {
        public AudioRoomMediaServiceInterface.EnterRoomParams roomParams;
        public List<String> userIds;

        public EnterRoomParams(AudioRoomMediaServiceInterface.EnterRoomParams roomParams, List<String> userIds) {
            this.roomParams = roomParams;
            this.userIds = userIds;
        }

        /**
         * Defaults keep the static enterRoomParams non-null before any enterRoom call.
         */
        public EnterRoomParams() {
            this.roomParams = new AudioRoomMediaServiceInterface.EnterRoomParams();
            this.userIds = Collections.emptyList();
        }
    }

    public static void setAvParam(String key, String value) {
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        // With no AV context the call returns after logging and setParam is not called.
        if (avContext == null) {
            MLog.info(TAG, "setAvParam, %s %s, avContext == null, will saved for later", key, value);
            return;
        }
        MLog.verbose(TAG, "setAvParam, %s %s, avContext == null", key, value);
        avContext.setParam(key, value);
    }

    public static boolean setReceiveVolume(AudioRoomMediaServiceInterface.RECEIVE_VOLUME volume) {
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            MLog.error(TAG, "setReceiveVolume error, avContext = null!");
            return false;
        }
        // An enum value missing from volumeMap returns false without changing any volume.
        Integer level = volumeMap.get(volume);
        if (level == null) {
            MLog.error(TAG, "setReceiveVolume error, volume %s is not mapping volume value!", volume);
            return false;
        }
        // The same level goes to sources 5 and 2; for example VOLUME_HIGH sets both to 91.
        avContext.getAudioCtrl().SetAudioDataDBVolume(5, level.intValue());
        avContext.getAudioCtrl().SetAudioDataDBVolume(2, level.intValue());
        MLog.verbose(TAG, "setReceiveVolume, %s", volume);
        return true;
    }

    public static int getFailCount() {
        return failCount.get();
    }

    public static String buildQosInfo() {
        StringBuilder sb = new StringBuilder();
        // When there is no room, only the room parameters and "AV RoomId: -1" are reported.
        AVRoomMulti room = OpenSdkMedia.getInstance().getAVContext().getRoom();
        sb.append("AVMediaUtils qos: \n");
        sb.append("CurrentRoom: ");
        sb.append(enterRoomParams.roomParams);
        sb.append("\n");
        sb.append("AV RoomId: ");
        if (room != null) {
            sb.append(room.getRoomId());
            sb.append("\n");
            sb.append("AV Endpoints: ");
            sb.append(room.getEndpointCount());
            sb.append("\n");
            sb.append("QualityTips: ");
            sb.append(room.getQualityTips());
        } else {
            sb.append(-1);
        }
        return sb.toString();
    }

    /**
     * The role name is both the key under which loadRole registers the parameter text and the role
     * requested by enterRoom and by role changes.
     */
    public static final RoleConfig CHAT_ROLE = new RoleConfig("audio_chat_role", R.raw.audio_chat_role, -1);
    public static final RoleConfig AUDIENCE_ROLE = new RoleConfig("audio_chat_role_audience", R.raw.audio_chat_role_audience, 10);

    static {
        // DEFAULT and NORMAL share 61, MUTE maps to 0, and every level is passed unchanged to
        // SetAudioDataDBVolume.
        Integer defaultLevel = 61;
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_DEFAULT, defaultLevel);
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_NORMAL, defaultLevel);
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_MAX, Integer.valueOf(121));
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_HIGH, 91);
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_LOW, 31);
        volumeMap.put(AudioRoomMediaServiceInterface.RECEIVE_VOLUME.VOLUME_MUTE, 0);
    }
}
