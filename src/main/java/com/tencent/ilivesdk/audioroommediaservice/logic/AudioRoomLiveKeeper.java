/*
 * Reports the owner's live start and stop to the server and, while live, sends periodic
 * heartbeats. liveState is the shared state machine: startLive2 and stopLive2 set a transitional
 * state, and ensureLiveStatus sends the matching request, retrying with exponential backoff on
 * network errors. A successful start moves to STATE_STARTED_LIVE and schedules the heartbeat, and
 * a successful stop moves to STATE_STOPPED_LIVE and cancels it. Heartbeat replies can change the
 * interval, which reschedules the task, or report an expired heartbeat as a client error event.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.model.ApiResultDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.provider.IAVMediaEngine;
import com.tencent.ilivesdk.audioroommediaservice.utils.AVMediaUtils;
import com.tencent.ilivesdk.audioroommediaservice.utils.ExponentialBackoff;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AudioRoomLiveKeeper {

    public static final String TAG = "AudioRoomLiveKeeper";
    /**
     * Heartbeat period in milliseconds, used until a server reply supplies another.
     */
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 2_000;
    public final AudioRoomContext context;
    /**
     * Atomic, so that a network callback can move the state only out of the state its request was
     * sent for.
     */
    public final AtomicReference<LiveState> liveState = new AtomicReference<>(LiveState.STATE_STOPPED_LIVE);
    public final ScheduledExecutorService executor = AudioRoomContext.getTimerExecutor();
    public final ExponentialBackoff retryBackoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor());
    public final IAVMediaEngine mediaEngine;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams = null;
    public ScheduledFuture<?> heartBeatFuture;
    /**
     * Current heartbeat period in milliseconds; startHeartBeat clamps it to at least 1000.
     */
    public int heartBeatInterval = DEFAULT_HEART_BEAT_INTERVAL;
    /**
     * Number of heartbeats sent since the last startHeartBeat; it drives the periodic QoS log.
     */
    public long count = 0;

    public AudioRoomLiveKeeper(AudioRoomContext context) {
        this.context = context;
        this.mediaEngine = context.getMediaEngine();
    }

    /**
     * Chooses the request from the current state, and sends nothing in either settled state. The
     * operation is captured before the call, so each reply is judged against what was asked. If
     * stopLive2 runs while a start is in flight, the compareAndSet fails and the start reply is
     * only logged.
     */
    private void ensureLiveStatus() {
        final AudioRoomNetworkApi.LiveOperation requestOperation;
        switch (liveState.get()) {
            case STATE_STARTING_LIVE:
                requestOperation = AudioRoomNetworkApi.LiveOperation.START_LIVE;
                break;
            case STATE_STOPPING_LIVE:
                requestOperation = AudioRoomNetworkApi.LiveOperation.STOP_LIVE;
                break;
            default:
                return;
        }

        context.getNetworkApi().changeNormalLiveStatus(enterRoomParams, requestOperation, (error, result) -> {
            if (AudioRoomNetworkApi.checkNetworkError(error)) {
                MLog.error(TAG, "ensureStartLiveStatus(%s) error %s", this.liveState.get(), error);
                // On a network error the method runs again later through the backoff and rereads
                // liveState then, so a retry follows the newest requested state.
                retryBackoff.schedule(this::ensureLiveStatus);
                return;
            }
            // Any reply that is not a network error resets the backoff delay for the next failure.
            retryBackoff.reset();
            if (requestOperation == AudioRoomNetworkApi.LiveOperation.START_LIVE) {
                if (this.liveState.compareAndSet(LiveState.STATE_STARTING_LIVE, LiveState.STATE_STARTED_LIVE)) {
                    MLog.info(TAG, "[P0] ensureStartLiveStatus: startLive , result %s, " +
                            "STATE_STARTING_LIVE -> STATE_STARTED_LIVE", result);
                    startHeartBeat();
                } else {
                    MLog.error(TAG, "[P0] ensureStartLiveStatus: startLive , result %s, %s", result, this.liveState.get());
                }
            } else {
                if (liveState.compareAndSet(LiveState.STATE_STOPPING_LIVE, LiveState.STATE_STOPPED_LIVE)) {
                    MLog.info(TAG, "[P0] ensureStartLiveStatus: stopLive , result %s, " +
                            "STATE_STOPPING_LIVE -> STATE_STOPPED_LIVE", result);
                    stopHeartBeat();
                } else {
                    MLog.error(TAG, "[P0] ensureStartLiveStatus: stopLive , result %s, %s", result, liveState.get());
                }
            }
        });
    }

    /**
     * Runs on the timer thread. Once the state leaves STATE_STARTED_LIVE, the next tick cancels
     * its own schedule instead of sending.
     */
    @WorkerThread
    private void liveHeartBeat2() {
        if (this.liveState.get() == LiveState.STATE_STARTED_LIVE) {
            // Logs QoS on the first tick after each start or restart and on every 60th tick after
            // that, posting the log call to the main thread.
            if (count % 60 == 0) {
                mainHandler.post(() -> MLog.info(TAG, "[P0] liveHeartBeat() %d, %s", count, AVMediaUtils.buildQosInfo()));
            }
            count++;
            context.getNetworkApi().sendHeartBeat(enterRoomParams, AudioRoomNetworkApi.LiveType.NORMAL_LIVE, (networkError, result) -> {
                if (networkError != null) {
                    return;
                }
                // The reply gives the interval in seconds, so 5 becomes 5000 ms; a value of zero
                // or less keeps the current period.
                int resultHbInterval = result.hbInterval;
                if (resultHbInterval > 0) {
                    updateHeartBeatInterval(resultHbInterval * 1000);
                }
                int hbResult = result.result;
                // hbResult=-404 表示心跳失效
                if (hbResult == -404) {
                    ApiResult apiResult = new ApiResult();
                    apiResult.code = 7;
                    apiResult.level = 2;
                    apiResult.message = String.format(Locale.getDefault(), "心跳失效! %d", result.result);
                    ApiResultDO apiResultDO = ApiResultDO.fromNano(apiResult);
                    context.getEventDispatcher().dispatchObjectEvent(
                            AudioRoomMediaServiceInterface.EventIdEnum.ObjectEvent_OnClientErrorMessage,
                            ApiResultDO.toMap(apiResultDO));
                }
            });

            mediaEngine.releaseMicrophone();
        } else {
            heartBeatFuture.cancel(false);
        }
    }

    private void startHeartBeat() {
        MLog.info(TAG, "[P0] startLiveHeartBeat()");
        count = 0;
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(false);
        }
        // Any earlier schedule is cancelled first so that only one heartbeat task runs, and the
        // first beat is sent at once because the initial delay is zero.
        heartBeatFuture = executor.scheduleWithFixedDelay(this::liveHeartBeat2, 0L, Math.max(heartBeatInterval, 1000), TimeUnit.MILLISECONDS);
    }

    private void stopHeartBeat() {
        MLog.info(TAG, "[P0] stopLiveHeartBeat()");
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(false);
        }
    }

    /**
     * 开启开播状态（停止状态-->开启状态）
     */
    public void startLive2(@NonNull AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams) {
        // Stores the params first, because both the request and every heartbeat send them; a null
        // value throws.
        MLog.info(TAG, "[P0] startLive()");
        this.enterRoomParams = enterRoomParams;
        if (this.enterRoomParams == null) {
            throw new IllegalStateException("mEnterRoomParam is null");
        }
        this.liveState.set(LiveState.STATE_STARTING_LIVE);
        ensureLiveStatus();
    }

    /**
     * 停止开播状态（开启状态-->停止状态）
     */
    public void stopLive2() {
        // Needs the params from an earlier startLive2, and throws without them.
        MLog.info(TAG, "[P0] stopLive()");
        if (this.enterRoomParams == null) {
            throw new IllegalStateException("mEnterRoomParam is null");
        }
        this.liveState.set(LiveState.STATE_STOPPING_LIVE);
        ensureLiveStatus();
    }

    /**
     * Only a changed interval restarts the schedule, which also resets count and sends a beat
     * right away.
     */
    private void updateHeartBeatInterval(int heartBeatInterval) {
        if (heartBeatInterval != this.heartBeatInterval) {
            MLog.info(TAG, "[P0] updateInterval, mHeartBeatInterval %d -> %d", this.heartBeatInterval, heartBeatInterval);
            this.heartBeatInterval = heartBeatInterval;
            startHeartBeat();
        }
    }

    public enum LiveState {
        // 开始开播
        STATE_STARTING_LIVE,
        // 已开播
        STATE_STARTED_LIVE,
        // 停止开播
        STATE_STOPPING_LIVE,
        // 已停止开播
        STATE_STOPPED_LIVE
    }
}
