/*
 * Keeps a guest's live status in step with the server and sends heartbeats while that guest is
 * live. setLive and onExitRoom drive a four-state machine held in liveState. startLive and
 * stopLive move it to a transitional state, and ensureLiveStatus sends the matching request,
 * retrying through the backoff on network errors. A successful reply moves the state to its final
 * value by compare-and-set, and only then is the repeating heartbeat task on the timer executor
 * started or stopped. onEnterRoom must run first, because it stores the room parameters every
 * request uses and decides whether the user is the room owner.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.SendHeartBeatRsp;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.network.NetworkError;
import com.tencent.ilivesdk.audioroommediaservice.utils.ExponentialBackoff;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AudioRoomUserSeatKeeper {

    public static final String TAG = "AudioRoomUserSeatKeeper";
    /**
     * Heartbeat delay in milliseconds, used until a server reply supplies its own interval;
     * startLiveHeartBeat never schedules beats closer than 1000 ms apart.
     */
    public static final int DEFAULT_HEARTBEAT_INTERVAL = 2 * 1000;

    public enum LiveState {
        STATE_STARTING_LIVE,
        STATE_STARTED_LIVE,
        STATE_STOPPING_LIVE,
        STATE_STOPPED_LIVE
    }

    public final AudioRoomContext context;
    public boolean inRoom;
    public boolean isAnchor;

    /**
     * Changed only by compare-and-set, so a reply that arrives after the state has moved on leaves
     * it untouched.
     */
    public final AtomicReference<LiveState> liveState = new AtomicReference<>(LiveState.STATE_STOPPED_LIVE);
    public final ScheduledExecutorService executor = AudioRoomContext.getTimerExecutor();
    public final ExponentialBackoff backoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor());
    public AudioRoomMediaServiceInterface.EnterRoomParams enterRoomParams = null;
    public int heartBeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    /**
     * Reset to zero on every heartbeat restart. Every 60th beat is logged, which at the 2000 ms
     * default is about one log line every two minutes.
     */
    public long heartBeatCount = 0;
    public ScheduledFuture<?> heartBeatFuture;

    public AudioRoomUserSeatKeeper(AudioRoomContext context) {
        this.context = context;
    }

    public void onEnterRoom(@NonNull AudioRoomMediaServiceInterface.EnterRoomParams params){
        MLog.info(TAG, "[P0] onEnterRoom()");
        inRoom = true;
        enterRoomParams = params;
        // the room owner does not toggle guest live status
        isAnchor = (params.ownerUid == params.userId.getUid());
    }

    public void onExitRoom(){
        // Throws if onEnterRoom was never called. The owner only clears inRoom, while a guest also
        // stops being live.
        if (enterRoomParams == null) {
            throw new IllegalStateException("mEnterRoomParam is null");
        }
        inRoom = false;
        if (isAnchor) {
            MLog.info(TAG, "[P0] onExitRoom()");
        } else {
            MLog.info(TAG, "[P0] onExitRoom(), will stopLive");
            stopLive();
        }
    }

    private void sendLiveHeartBeat() {
        // Runs on the timer executor. Once the state leaves STARTED_LIVE, the task cancels its own
        // future instead of sending a heartbeat.
        if (liveState.get() == LiveState.STATE_STARTED_LIVE) {
            if ((heartBeatCount % 60) == 0) {
                MLog.info(TAG, "[P0] liveHeartBeat() %d", heartBeatCount);
            }
            heartBeatCount++;
            context.getNetworkApi().sendHeartBeat(
                    enterRoomParams, AudioRoomNetworkApi.LiveType.GUEST_LIVE,
                    (NetworkError error, SendHeartBeatRsp rsp) -> {
                        if (error != null) {
                            return;
                        }
                        // The server interval is in seconds. An hbInterval of 5 becomes 5000 ms,
                        // which differs from the 2000 ms default and restarts the schedule. Zero
                        // or negative values and failed requests keep the current interval.
                        int newInterval = rsp.hbInterval;
                        if (newInterval > 0) {
                            updateHeartBeatInterval(newInterval * 1000);
                        }
                    });
        } else {
            heartBeatFuture.cancel(false);
        }
    }

    private void ensureLiveStatus() {
        AudioRoomNetworkApi.LiveOperation liveOperation;
        // Only the two transitional states need a request. In STARTED_LIVE or STOPPED_LIVE there
        // is nothing to confirm, so a retry that fires after the state has settled does nothing.
        switch (liveState.get()) {
            case STATE_STARTING_LIVE:
                liveOperation = AudioRoomNetworkApi.LiveOperation.START_LIVE;
                break;
            case STATE_STOPPING_LIVE:
                liveOperation = AudioRoomNetworkApi.LiveOperation.STOP_LIVE;
                break;
            default:
                return;
        }
        context.getNetworkApi().changeGuestLiveStatus(
                enterRoomParams, liveOperation, (error, result) -> {
                    if (AudioRoomNetworkApi.checkNetworkError(error)) {
                        MLog.error(TAG, "ensureStartLiveStatus(%s) error %s", liveState.get(), error);
                        // The retry calls ensureLiveStatus again, which re-reads liveState, so if
                        // the user toggled in the meantime the retry sends the newer operation.
                        backoff.schedule(this::ensureLiveStatus);
                        return;
                    }

                    backoff.reset();
                    // Branches on the operation that was sent, not on the current state. For
                    // example, startLive while STOPPING_LIVE moves the state to STARTING_LIVE. The
                    // late stop reply then fails its STOPPING to STOPPED compare-and-set, is
                    // logged as an error and leaves the heartbeat alone, and the start request
                    // decides the outcome.
                    if (liveOperation == AudioRoomNetworkApi.LiveOperation.START_LIVE) {
                        handleStartLiveResponse(
                                liveState.compareAndSet(
                                        LiveState.STATE_STARTING_LIVE, LiveState.STATE_STARTED_LIVE), result);
                    } else {
                        handleStopLiveResponse(
                                liveState.compareAndSet(
                                        LiveState.STATE_STOPPING_LIVE, LiveState.STATE_STOPPED_LIVE), result);
                    }
                });
    }

    /**
     * succeeded is true only when this reply itself made the STOPPING_LIVE to STOPPED_LIVE move.
     */
    private void handleStopLiveResponse(boolean succeeded, ChangeAnchorStatusRsp result) {
        if (succeeded) {
            MLog.info(TAG, "[P0] ensureStartLiveStatus: stopLive , result %s, STATE_STOPPING_LIVE -> STATE_STOPPED_LIVE", result);
            stopLiveHeartBeat();
        } else {
            MLog.error(TAG, "[P0] ensureStartLiveStatus: stopLive , result %s, %s", result, liveState.get());
        }
    }

    /**
     * succeeded is true only when this reply itself made the STARTING_LIVE to STARTED_LIVE move.
     */
    private void handleStartLiveResponse(boolean succeeded, ChangeAnchorStatusRsp result) {
        if (succeeded) {
            MLog.info(TAG, "[P0] handleStartLiveResponse: startLive , result %s, STATE_STARTING_LIVE -> STATE_STARTED_LIVE", result);
            startLiveHeartBeat();
        } else {
            MLog.error(TAG, "[P0] handleStartLiveResponse: startLive , result %s, %s", result, liveState.get());
        }
    }

    /**
     * Ignored outside a room and for the room owner. Otherwise it requests the given guest live
     * state.
     */
    public void setLive(boolean bLive) {
        if (!inRoom) {
            return;
        }
        if (isAnchor) {
            return;
        }
        if (bLive) {
            startLive();
        } else {
            stopLive();
        }
    }

    private void startLive() {
        // Starts from either STOPPING_LIVE or STOPPED_LIVE. In STARTING_LIVE or STARTED_LIVE it
        // returns without a request, so repeated calls send nothing.
        if (!(liveState.compareAndSet(LiveState.STATE_STOPPING_LIVE, LiveState.STATE_STARTING_LIVE)
                || liveState.compareAndSet(LiveState.STATE_STOPPED_LIVE, LiveState.STATE_STARTING_LIVE))) {
            MLog.verbose(TAG, "startLive(), status is already start");
            return;
        }
        MLog.info(TAG, "[P0] startLive()");
        ensureLiveStatus();
    }

    private void stopLive() {
        // Starts from either STARTING_LIVE or STARTED_LIVE. When already stopping or stopped, no
        // request is sent.
        if (!(liveState.compareAndSet(LiveState.STATE_STARTING_LIVE, LiveState.STATE_STOPPING_LIVE)
                || liveState.compareAndSet(LiveState.STATE_STARTED_LIVE, LiveState.STATE_STOPPING_LIVE))) {
            MLog.verbose(TAG, "stopLive(), status is already stop");
            return;
        }
        MLog.info(TAG, "[P0] stopLive()");
        ensureLiveStatus();
    }

    private void startLiveHeartBeat() {
        MLog.info(TAG, "[P0] startLiveHeartBeat()");
        heartBeatCount = 0;
        // Cancels the earlier schedule so that it does not keep running alongside the new one
        // after an interval change.
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(false);
        }
        // The first beat goes out at once, and each later delay is counted from the end of the
        // previous run.
        heartBeatFuture = executor.scheduleWithFixedDelay(
                this::sendLiveHeartBeat,
                0, Math.max(heartBeatInterval, 1000), TimeUnit.MILLISECONDS);
    }

    private void stopLiveHeartBeat() {
        MLog.info(TAG, "[P0] stopLiveHeartBeat()");
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(false);
        }
    }

    private void updateHeartBeatInterval(int newInterval) {
        // Restarts only on a real change, so the same interval repeated in every reply does not
        // reset the schedule on each beat.
        if (newInterval != heartBeatInterval) {
            MLog.info(TAG, "[P0] updateInterval, mHeartBeatInterval %d -> %d", heartBeatInterval, newInterval);
            heartBeatInterval = newInterval;
            startLiveHeartBeat();
        }
    }
}
