/*
 * Drives one audio room's media-SDK session through a four-state machine: ENTERING, ENTERED,
 * EXITING and EXITED. enterRoom and exitRoom start transitions, and SDK events arriving through
 * the registered listeners complete them. Failed or disconnected entries are retried through
 * retryBackoff while the state stays ENTERING. Audio options are packed into per-option ints,
 * turned into SDK name/value pairs for each enter, and reapplied after a successful enter when
 * they changed. Tiny-id sync results are filtered against the user map from setUserIds to produce
 * the requested-user list that volume queries read. Callback notifications are always posted to
 * the main looper.
 */
package com.tencent.ilivesdk.audioroommediaservice.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import androidx.annotation.UiThread;

import com.valbetec.mediaevent.IMediaEventListener;
import com.valbetec.mediaevent.MediaEndpointsUpdateInfoEvent;
import com.valbetec.mediaevent.MediaEnterRoomEvent;
import com.valbetec.mediaevent.MediaExitRoomEvent;
import com.valbetec.mediaevent.MediaRoomDisconnectEvent;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.logic.EventMonitor;
import com.tencent.ilivesdk.audioroommediaservice.logic.TinyIdSynchronizer;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.model.VolumeDataDO;
import com.tencent.ilivesdk.audioroommediaservice.utils.AVMediaUtils;
import com.tencent.ilivesdk.audioroommediaservice.utils.ExponentialBackoff;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface.AUDIO_OPTION;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface.RECEIVE_VOLUME;
import com.tencent.opensdkwrapper.AudioMediaHelper;
import com.tencent.opensdkwrapper.OpenSdkMedia;
import com.tencent.opensdkwrapper.collector.RequestAudioListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens for tiny-id sync results so that requestedUsers follows the latest list passed to
 * setUserIds.
 */
public class AVMediaEngineDelegate implements IAVMediaEngine, TinyIdSynchronizer.TinyIdSyncListener {
    public static final String TAG = "AVMediaEngineDelegate";
    public static final int MSG_MICROPHONE_STATUS = 1;
    /**
     * Compared against the backoff's retry count in scheduleRetryEnterRoom; retries stop once the
     * count reaches 500.
     */
    public static final long RETRY_DELAY_LIMIT_MS = 500;
    /**
     * Microphone failure threshold: re-entry triggers when AVMediaUtils.getFailCount() exceeds 3,
     * so on the fourth counted failure.
     */
    public static final int MAX_MIC_FAIL_COUNT = 3;

    /**
     * The last parameters used to enter; retries and microphone recovery resend exactly these.
     */
    public AVMediaUtils.EnterRoomParams enterRoomParams = new AVMediaUtils.EnterRoomParams();
    /**
     * Set to ENTERING and EXITING by the public calls; ENTERED and EXITED are only reached from
     * SDK events in handleEnterRoom and handleExitRoom.
     */
    public AVRoomState roomState = AVRoomState.STATE_EXITED_ROOM;
    /**
     * Set by a disconnect and cleared by a successful enter; when retries run out it selects the
     * DISCONNECT rather than the ENTER can-not-recover error type.
     */
    public boolean isRoomDisconnected = false;

    /**
     * Per-option packed value: high nibble 0x10 forces off, 0x20 forces on, 0 means no force; low
     * nibble holds level 1 to 4, 0 means no level.
     */
    public Map<AUDIO_OPTION, Integer> audioOptionValues = new ArrayMap<>();

    public final AudioRoomContext context;
    /**
     * Kept so handleEnterRoom can reapply it after every successful enter.
     */
    public RECEIVE_VOLUME receiveVolume = RECEIVE_VOLUME.VOLUME_DEFAULT;
    /**
     * Every callback loop is posted here, so listeners always run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ExponentialBackoff retryBackoff;
    public long selfUserId = 0;
    public Map<Long, String> userNames = Collections.emptyMap();
    /**
     * Replaced as a whole, never mutated, so readers that take one reference see a consistent
     * list.
     */
    public List<RequestedUser> requestedUsers = Collections.emptyList();
    public final TinyIdSynchronizer tinyIdSynchronizer;
    /**
     * Copy-on-write lets callbacks be added or removed while a posted loop is iterating.
     */
    public CopyOnWriteArrayList<AVMediaEngineCallback> callbacks = new CopyOnWriteArrayList<>();

    public AVMediaEngineDelegate(AudioRoomContext context) {
        retryBackoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor(), 1000,
                1.5, 60);
        this.context = context;
        this.tinyIdSynchronizer = new TinyIdSynchronizer(context);
    }


    /**
     * Moves to EXITED whatever the previous state was; the monitor message only notes whether
     * EXITING preceded it. The endpoints listener registered on a successful enter is removed
     * here.
     */
    private void handleExitRoom(boolean isExitAndEnter) {
        AVRoomState prevState = roomState;
        roomState = AVRoomState.STATE_EXITED_ROOM;
        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.AVSDK_EXIT_ROOM, "status", roomState.toString(),
                "isExitAndEnter", String.valueOf(isExitAndEnter), "msg",
                prevState == AVRoomState.STATE_EXITING_ROOM ? "succ!" : "Unexpected prevState " + prevState);

        AudioMediaHelper.getInstance().unregisterListeners(onEndpointsUpdateListener);
        mainHandler.post(() -> {
            for (AVMediaEngineCallback callback : callbacks) {
                callback.onExitRoomFinished(isExitAndEnter);
            }
        });
    }

    @Override
    public List<VolumeDataDO> getVolumeDataList() {
        // Reads the field once so a concurrent onTinyIdsSynced swap can't change the list
        // mid-loop.
        List<RequestedUser> currentUserList = requestedUsers;
        ArrayList<VolumeDataDO> list = new ArrayList<>(currentUserList.size());
        for (RequestedUser requestedUser : currentUserList) {
            long tinyId = requestedUser.user.getUid();
            // The volume level comes from AVMediaUtils, keyed by the tiny id and the flags that
            // came back from the sync.
            list.add(VolumeDataDO.create(tinyId, requestedUser.user.getClientUid(),
                    AVMediaUtils.getVolumeLevel(tinyId, requestedUser.flags)));
        }
        return list;
    }

    /**
     * Must be paired with stop. The endpoints listener is registered here only when the room is
     * already entered; otherwise handleEnterRoom and handleExitRoom manage it.
     */
    @Override
    public void start() {
        tinyIdSynchronizer.addListener(this);
        AudioMediaHelper.getInstance().registerListeners(onEnterRoomListener);
        AudioMediaHelper.getInstance().registerListeners(onExitRoomListener);
        AudioMediaHelper.getInstance().registerListeners(onRoomDisconnectListener);
        if (roomState == AVRoomState.STATE_ENTERED_ROOM) {
            AudioMediaHelper.getInstance().registerListeners(onEndpointsUpdateListener);
        }
    }

    @Override
    public void stop() {
        tinyIdSynchronizer.removeListener(this);
        AudioMediaHelper.getInstance().unregisterListeners(onEnterRoomListener);
        AudioMediaHelper.getInstance().unregisterListeners(onExitRoomListener);
        AudioMediaHelper.getInstance().unregisterListeners(onRoomDisconnectListener);
        AudioMediaHelper.getInstance().unregisterListeners(onEndpointsUpdateListener);
    }

    public enum AVRoomState {
        STATE_ENTERING_ROOM, STATE_ENTERED_ROOM, STATE_EXITING_ROOM, STATE_EXITED_ROOM
    }

    /**
     * Only ENTERING or ENTERED sessions are pushed back to ENTERING and retried. A disconnect in
     * any state still reports AVSDK_DISCONNECT_ROOM_ERROR.
     */
    private void handleDisconnect(MediaRoomDisconnectEvent event) {
        boolean isEnterReady = roomState == AVRoomState.STATE_ENTERING_ROOM ||
                roomState == AVRoomState.STATE_ENTERED_ROOM;

        isRoomDisconnected = true;

        context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.AVSDK_DISCONNECT_ROOM, "status",
                roomState.toString(), "event", String.valueOf(event), "msg",
                isEnterReady ? "will retry enter room later" : "no longer in av room");

        if (isEnterReady) {
            roomState = AVRoomState.STATE_ENTERING_ROOM;
            // A null event makes scheduleRetryEnterRoom reset the backoff, so retry counting
            // restarts with each disconnect.
            scheduleRetryEnterRoom(null);
        }

        notifyRoomError(AVMediaEngineCallback.AVRoomError.ErrorType.AVSDK_DISCONNECT_ROOM_ERROR,
                event.errorCode,
                event.errorMessage);
    }


    @UiThread
    private void handleEnterRoom(MediaEnterRoomEvent event) {
        // Success needs both a non-failure result code and a live SDK room object. With a good
        // code but no room, the retry runs without an error callback.
        boolean avRoomNull = OpenSdkMedia.getInstance().getAVContext().getRoom() == null;
        // isEnterRoomFailure also posts AVSDK_ENTER_ROOM_ERROR when it returns true, so a coded
        // failure reports and then retries.
        final boolean enterSucceeded = !isEnterRoomFailure(event);

        if (!enterSucceeded || avRoomNull) {
            context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.AVSDK_ENTER_ROOM, "status",
                    roomState.toString(), "error", !enterSucceeded ? event.toString() : "AVSDK Room is null");
            scheduleRetryEnterRoom(event);
        } else {
            isRoomDisconnected = false;
            // Drops any queued retry and restarts the backoff so a later disconnect begins from
            // the first delay.
            retryBackoff.cancelPending();
            retryBackoff.reset();
            AudioMediaHelper.getInstance().registerListeners(onEndpointsUpdateListener);

            // 不自动发静音包
            AVMediaUtils.enableSendEmptySound2(false);

            // reset audio params
            AVMediaUtils.setReceiveVolume(receiveVolume);
            // Audio options may have changed through setAudioOption while entering, so the pairs
            // are rebuilt from the current audioOptionValues and compared with those sent.
            AVMediaUtils.EnterRoomParams enterRoomParams = buildEnterRoomParams(this.enterRoomParams.roomParams);
            List<String> newAudioParams = enterRoomParams.userIds;
            List<String> oldAudioParams = this.enterRoomParams.userIds;
            if (!newAudioParams.equals(oldAudioParams)) {
                MLog.info(TAG, "进房AudioParams参数有变化, 重新设置");
                this.enterRoomParams = enterRoomParams;
                // The list holds flattened name/value pairs, so it is walked two at a time; each
                // pair goes to setAvParam.
                for (int i = 0; i < newAudioParams.size(); i += 2) {
                    AVMediaUtils.setAvParam(newAudioParams.get(i), newAudioParams.get(i + 1));
                }
            }

            // ENTERED is set only after the listener and parameters are in place.
            roomState = AVRoomState.STATE_ENTERED_ROOM;

            context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.AVSDK_ENTER_ROOM, "status",
                    roomState.toString(), "msg", "succ!");
            mainHandler.post(() -> {
                for (AVMediaEngineCallback callback : callbacks) {
                    callback.onEnterRoomSucceeded();
                }
            });
        }
    }


    /**
     * Retries only while ENTERING, so exitRoom, which sets EXITING, stops further scheduling.
     */
    private void scheduleRetryEnterRoom(MediaEnterRoomEvent event) {
        if (roomState != AVRoomState.STATE_ENTERING_ROOM) {
            return;
        }
        if (event != null) {
            // Nothing is scheduled here when the event's willRetry is set.
            if (event.willRetry) {
                return;
            }

            // For result 519 the backoff's delay cap is set to 5000.
            if (event.result == 519) {
                retryBackoff.setDelayCap(5000);
            }
        } else {
            retryBackoff.reset();
        }

        if (retryBackoff.getRetryCount() < RETRY_DELAY_LIMIT_MS) {
            MLog.verbose(TAG, "scheduleRetryEnterAVSDKRoom state = %s, schedule retry: %s", roomState, event);
            // The backoff task posts to the main thread and checks the state again there, so an
            // exit that lands between scheduling and running suppresses the enter.
            retryBackoff.schedule(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(() -> {
                        if (roomState == AVRoomState.STATE_ENTERING_ROOM) {
                            AVMediaUtils.enterRoom(context, enterRoomParams);
                        }
                    });
                }
            });
        } else {
            MLog.verbose(TAG, "scheduleRetryEnterAVSDKRoom state = %s, won't retry %s, isRoomDisconnected(%b)",
                    roomState, event, isRoomDisconnected);
            // 已经超过了最大进房重试次数
            notifyRoomError(isRoomDisconnected ?
                            AVMediaEngineCallback.AVRoomError.ErrorType.AVSDK_DISCONNECT_CAN_NOT_RECOVER_ERROR :
                            AVMediaEngineCallback.AVRoomError.ErrorType.AVSDK_ENTER_ROOM_CAN_NOT_RECOVER_ERROR,
                    event.result,
                    event.errorInfo);
        }
    }

    /**
     * Builds the error object once and delivers the same instance to every callback on the main
     * thread.
     */
    private void notifyRoomError(final AVMediaEngineCallback.AVRoomError.ErrorType errorType, final long errorCode, final String errorMessage) {
        final AVMediaEngineCallback.AVRoomError avRoomError = AVMediaEngineCallback.AVRoomError.create(errorType, errorCode, errorMessage);
        mainHandler.post(() -> {
            for (AVMediaEngineCallback callback : callbacks) {
                callback.onRoomError(avRoomError);
            }
        });
    }

    // Reports the listed error codes as enter room errors
    private boolean isEnterRoomFailure(MediaEnterRoomEvent event) {
        // Results 33, 34, 1005, 6200 and 513 through 519 inclusive count as failures; any other
        // value, 0 included, returns false with no notification.
        int result = event.result;
        if (result != 33 && result != 34 && result != 6200 && result != 1005 && (result < 513 || result > 519)) {
            return false;
        }
        notifyRoomError(AVMediaEngineCallback.AVRoomError.ErrorType.AVSDK_ENTER_ROOM_ERROR, event.result, event.errorInfo);
        return true;
    }

    public IMediaEventListener<MediaEnterRoomEvent> onEnterRoomListener =
            new IMediaEventListener<MediaEnterRoomEvent>() {

                @Override
                public void onMediaEvent(MediaEnterRoomEvent event) {
                    MLog.debug(TAG, "[P0] onEnterRoomEvent %s/AVSDK 进房", event);
                    handleEnterRoom(event);
                }
            };

    public IMediaEventListener<MediaExitRoomEvent> onExitRoomListener =
            new IMediaEventListener<MediaExitRoomEvent>() {
                @Override
                public void onMediaEvent(MediaExitRoomEvent event) {
                    MLog.debug(TAG, "[P0] mOnExitRoomEventListener %s/AVSDK 退房", event);
                    handleExitRoom(event.isExitAndEnter);
                }
            };

    public IMediaEventListener<MediaRoomDisconnectEvent> onRoomDisconnectListener =
            new IMediaEventListener<MediaRoomDisconnectEvent>() {
                @Override
                public void onMediaEvent(MediaRoomDisconnectEvent event) {
                    MLog.debug(TAG, "[P0] mOnRoomDisconnectEventListener %s/AVSDK 断线", event);
                    handleDisconnect(event);
                }
            };

    public IMediaEventListener<MediaEndpointsUpdateInfoEvent> onEndpointsUpdateListener =
            new IMediaEventListener<MediaEndpointsUpdateInfoEvent>() {
                @Override
                public void onMediaEvent(MediaEndpointsUpdateInfoEvent event) {
                    MLog.error(TAG, "[P0] onMediaEvent eventId=%d list=%s", event.eventId, Arrays.toString(event.endpoints));
                    AudioMediaHelper.getInstance().onEndpointEvent(event.eventId, event.endpoints);
                }
            };

    /**
     * Logs each delivered microphone frame in hex with its code and always returns 0.
     */
    public AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer micDataCallback = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioBuf, int code) {
            MLog.verbose(TAG, "Microphone DATA: %d - %s", code, HexUtil.bytesToHex(audioBuf.data.array()));
            return 0;
        }
    };

    /**
     * Couples a user id with the per-user flags value from the tiny-id sync; flags feed the
     * volume-level lookup.
     */
    public static class RequestedUser {
        public final UserIdDO user;
        public final long flags;

        public RequestedUser(long tinyId, String openId, long flags) {
            this.user = UserIdDO.create(tinyId, openId);
            this.flags = flags;
        }
    }

    @Override
    public void addCallback(AVMediaEngineCallback eventHandler) {
        // addIfAbsent keeps a handler from being registered twice and notified twice.
        callbacks.addIfAbsent(eventHandler);
    }

    /**
     * 确保麦克风状态, 连续失败次数过多时重新进房
     */
    @Override
    @UiThread
    public void ensureMicrophoneStatus(boolean enabled) {
        // The message carries MSG_MICROPHONE_STATUS with the requested state as its object, bound
        // to mainHandler.
        AVMediaUtils.enableMic2(enabled, Message.obtain(mainHandler, MSG_MICROPHONE_STATUS, enabled));
        // Recovery is skipped when fully exited. The state itself is not changed, and the stored
        // enterRoomParams are reused.
        if (AVMediaUtils.getFailCount() > MAX_MIC_FAIL_COUNT
                && roomState != AVRoomState.STATE_EXITED_ROOM) {
            MLog.info(TAG, "[P0] ensureMicrophoneStatus fail for %d times, will reenter room!",
                    AVMediaUtils.getFailCount());
            AVMediaUtils.resetAvState();
            AVMediaUtils.enterRoom(context, enterRoomParams);
        }
    }

    @Override
    public void releaseMicrophone() {
        AVMediaUtils.fillExtraFrame();
    }

    @Override
    public void setReceiveVolume(RECEIVE_VOLUME receiveVolume) {
        this.receiveVolume = receiveVolume;
        AVMediaUtils.setReceiveVolume(receiveVolume);
    }

    @Override
    public void setAudioOption(AudioRoomMediaServiceInterface.AUDIO_OPTION option, AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT flag) {
        // The packed value is stored first, so the option is also included in the parameters of
        // any later enter.
        int storedValue = updateAudioOptionFlag(option, flag);
        String[] sdkOpts = buildAudioOptionArgs(option, storedValue);
        // Pairs are applied to the SDK immediately, two strings per parameter.
        for (int i = 0; i < sdkOpts.length; i += 2) {
            AVMediaUtils.setAvParam(sdkOpts[i], sdkOpts[i + 1]);
        }
    }

    @UiThread
    @Override
    public void enterRoom(AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams) {
        // Parameters are rebuilt from the current audio options, and the state is moved to
        // ENTERING before calling the SDK. The enter event handler and the retry scheduler both
        // require ENTERING.
        AVRoomState prevState = roomState;
        AVRoomState currState = AVRoomState.STATE_ENTERING_ROOM;
        MLog.error(TAG, "[P0] onEnterRoom() %s, %s -> %s", enterRoomParams, prevState, currState);

        this.enterRoomParams = buildEnterRoomParams(enterRoomParams);
        roomState = currState;
        selfUserId = enterRoomParams.userId.getUid();

        AVMediaUtils.enterRoom(context, this.enterRoomParams);

        mainHandler.post(() -> {
            for (AVMediaEngineCallback callback : callbacks) {
                callback.onEnterRoomStart();
            }
        });
    }

    @Override
    public void removeCallback(AVMediaEngineCallback eventHandler) {
        callbacks.remove(eventHandler);
    }

    /**
     * Bit layout for audioOptionValues. The high nibble (FLAG_MASK) holds a force flag, and the
     * low nibble (LEVEL_MASK) holds a level from 1 to 4. Zero in either nibble means unset.
     */
    public interface OPTION_VALUE {
        int FORCE_TURN_OFF_VALUE = 0x10;
        int FORCE_TURN_ON_VALUE = 0x20;

        int FLAG_MASK = 0xF0;

        int LEVEL_LOWEST = 0x1;
        int LEVEL_LOW = 0x2;
        int LEVEL_MEDIUM = 0x3;
        int LEVEL_HIGH = 0x4;

        int LEVEL_MASK = 0x0F;
    }

    /**
     * Prefixes for SDK parameter keys, for example AEC plus "Flag" gives "AECFlag"; only these
     * three options have names.
     */
    public static Map<AUDIO_OPTION, String> AUDIO_OPTION_NAMES = new ArrayMap<>();

    static {
        AUDIO_OPTION_NAMES.put(AUDIO_OPTION.AEC_FLAG, "AEC");
        AUDIO_OPTION_NAMES.put(AUDIO_OPTION.AGC_FLAG, "AGC");
        AUDIO_OPTION_NAMES.put(AUDIO_OPTION.ANS_FLAG, "ANS");
    }

    /**
     * Force and cancel arguments rewrite only the high nibble; level arguments rewrite only the
     * low nibble. Example: stored 0x03 with FLAG_FORCE_TURN_ON gives (0x03 & ~0xF0) | 0x20 = 0x23.
     * A missing entry starts from 0 and is stored even for the default case.
     */
    private int updateAudioOptionFlag(AUDIO_OPTION option, AudioRoomMediaServiceInterface.AUDIO_OPTION_ARGUMENT flag) {
        Integer storedValue = audioOptionValues.get(option);
        if (storedValue == null) {
            storedValue = 0;
        }
        switch (flag) {
            case FLAG_FORCE_TURN_ON:
                storedValue = (storedValue & (~OPTION_VALUE.FLAG_MASK))
                        | OPTION_VALUE.FORCE_TURN_ON_VALUE;
                break;
            case FLAG_FORCE_TURN_OFF:
                storedValue = (storedValue & (~OPTION_VALUE.FLAG_MASK))
                        | OPTION_VALUE.FORCE_TURN_OFF_VALUE;
                break;
            case FLAG_CANCEL_OPTION:
                storedValue = (storedValue & (~OPTION_VALUE.FLAG_MASK));
                break;
            case FLAG_LEVEL_LOWEST:
                storedValue = (storedValue & (~OPTION_VALUE.LEVEL_MASK))
                        | OPTION_VALUE.LEVEL_LOWEST;
                break;
            case FLAG_LEVEL_LOW:
                storedValue = (storedValue & (~OPTION_VALUE.LEVEL_MASK))
                        | OPTION_VALUE.LEVEL_LOW;
                break;
            case FLAG_LEVEL_MEDIUM:
                storedValue = (storedValue & (~OPTION_VALUE.LEVEL_MASK))
                        | OPTION_VALUE.LEVEL_MEDIUM;
                break;
            case FLAG_LEVEL_HIGH:
                storedValue = (storedValue & (~OPTION_VALUE.LEVEL_MASK))
                        | OPTION_VALUE.LEVEL_HIGH;
                break;
            default:
                break;
        }
        audioOptionValues.put(option, storedValue);
        return storedValue;
    }


    @Override
    @UiThread
    public void exitRoom() {
        // A call when already EXITED only logs. Otherwise the state goes to EXITING, pending
        // retries are cancelled, and EXITED is reached later through the SDK exit event.
        AVRoomState prevState = roomState;
        AVRoomState currState = AVRoomState.STATE_EXITING_ROOM;
        if (prevState != AVRoomState.STATE_EXITED_ROOM) {
            MLog.error(TAG, "[P0] onExitRoom(), %s -> %s", prevState, currState);
            roomState = currState;
            retryBackoff.cancelPending();
            AVMediaUtils.resetAvState();

            mainHandler.post(() -> {
                for (AVMediaEngineCallback callback : callbacks) {
                    callback.onExitRoomStart();
                }
            });
        } else {
            MLog.error(TAG, "[P0] onExitRoom(), already exited room ignore operate", prevState, currState);
        }
    }

    @Override
    public void setUserIds(List<UserIdDO> userIdDOS) {
        // Keyed by tiny id, so duplicate uids collapse to one entry holding the last client uid,
        // and each id is synced once.
        androidx.collection.ArrayMap<Long, String> openIdMap = new androidx.collection.ArrayMap<>(userIdDOS.size());
        for (UserIdDO userOid : userIdDOS) {
            openIdMap.put(userOid.getUid(), userOid.getClientUid());
        }
        tinyIdSynchronizer.syncTinyIds(new ArrayList<>(openIdMap.keySet()));
        userNames = openIdMap;
    }

    /**
     * Options are always emitted in ANS, AEC, AGC order; options never set have no entry and
     * contribute nothing. Each option adds at most four strings, hence the capacity.
     */
    private AVMediaUtils.EnterRoomParams buildEnterRoomParams(AudioRoomMediaServiceInterface.EnterRoomParams params) {
        ArrayList<String> values = new ArrayList<>(audioOptionValues.size() * 4);
        AUDIO_OPTION[] orderedOptions = {AUDIO_OPTION.ANS_FLAG, AUDIO_OPTION.AEC_FLAG, AUDIO_OPTION.AGC_FLAG};
        for (AUDIO_OPTION key : orderedOptions) {
            values.addAll(Arrays.asList(buildAudioOptionArgs(key, audioOptionValues.get(key))));
        }
        MLog.debug(TAG, "buildEnterRoomParam values = %s", values);

        return new AVMediaUtils.EnterRoomParams(params, values);
    }

    @Override
    public void onTinyIdsSynced(long[] tinyIds, long[] flags) {
        Map<Long, String> openIdMap = userNames;
        // tinyIds and flags are read as parallel arrays of equal length.
        List<RequestedUser> requestedUsers = new ArrayList<>(tinyIds.length);
        // The log marks the local user's id with a self tag.
        MLog.debug(TAG, "[P0] onListUpdate -> %s -> %s",
                Arrays.toString(tinyIds).replace(
                        String.valueOf(selfUserId), selfUserId + "(自己)"
                ),
                Arrays.toString(flags)
        );
        List<String> flagStrings = new ArrayList<>();
        for (int i = 0; i < tinyIds.length; ++i) {
            long tinyId = tinyIds[i];
            long flag = flags[i];
            // Only ids present in the latest setUserIds map are kept. flagStrings stays
            // index-aligned with requestedUsers.
            if (openIdMap.containsKey(tinyId)) {
                flagStrings.add(String.valueOf(flag));
                requestedUsers.add(new RequestedUser(tinyId, openIdMap.get(tinyId), flag));
            }
        }
        this.requestedUsers = requestedUsers;
        RequestAudioListManager.getInstance().setBizAudioList(flagStrings);
    }

    public static String[] buildAudioOptionArgs(AUDIO_OPTION key, Integer storedValue) {
        if (storedValue == null) {
            return new String[0];
        }
        String name = getAudioOptionName(key);
        // Each nibble is shifted down and reduced by one. Example: 0x23 gives levelFlag (0x20 >>
        // 4) - 1 = 1 and level 3 - 1 = 2, producing the four strings name+"Flag" "1" and
        // name+"Level" "2". With 0x10 and no level, levelFlag is 0 and only the Flag pair is
        // returned; an unset nibble yields -1.
        final int levelFlag = ((storedValue & OPTION_VALUE.FLAG_MASK) >> 4) - 1;
        final int level = (storedValue & OPTION_VALUE.LEVEL_MASK) - 1;

        if (level >= 0) {
            return new String[]{
                    name + "Flag", String.valueOf(levelFlag),
                    name + "Level", String.valueOf(level)
            };
        } else {
            return new String[]{
                    name + "Flag", String.valueOf(levelFlag)
            };
        }
    }

    public static String getAudioOptionName(AUDIO_OPTION option) {
        return AUDIO_OPTION_NAMES.get(option);
    }
}
