/*
 * Implements StageAPIModule by forwarding each operation to the StageManager singleton. The sinks
 * that onListen passes in are stored through StageManager setters, and calls that need an answer
 * get their FlutterAPIResult or Result passed along so StageManager can reply. Entering and
 * exiting a room are answered right here, immediately after StageManager is told. The cancel hooks
 * do nothing.
 */
package com.tencent.ttcaige.module.liveroom.stage;

import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.FlutterAPIResult;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.PlatformResultModel;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioRoomUser;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioVolume;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.InvitePush;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.SeatInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.StageAPIResponse;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class StageAPIModuleImpl extends StageAPIModule {

    @Override
    public void setStage(LiveUserId uid, long seatId, int stageOperator, FlutterAPIResult<StageAPIResponse> result) {
        // The result is passed through unchanged, so the reply comes from StageManager.
        StageManager.getInstance().setStage(uid, seatId, stageOperator, result);
    }

    @Override
    public void listenErrorHappen(EventChannel.EventSink events) {
        // The raw sink is handed over as is, with no typed wrapper.
        StageManager.getInstance().setErrorSink(events);
    }

    /**
     * Like the other cancel methods below, this does not call StageManager, so it neither clears
     * nor replaces the sink that was set on listen.
     */
    @Override
    public void cancelErrorHappen() {
    }

    @Override
    public void cancelStageVolumeUpdate() {
    }

    @Override
    public void cancelPendingListNumChange() {
    }

    @Override
    public void cancelStageAgreed() {
    }

    @Override
    public void cancelInviteOnStage() {
    }

    @Override
    public void cancelPrivilegeUpdate() {
    }

    @Override
    public void cancelStageUpdate() {
    }

    @Override
    public void streamStageUpdate(FlutterAPIEventSink<List<SeatInfo>> sink) {
        // Every stream method passes the sink to a StageManager setter; events sent later go out
        // through that sink.
        StageManager.getInstance().setSeatInfoSink(sink);
    }

    @Override
    public void streamPrivilegeUpdate(FlutterAPIEventSink<List<AudioRoomUser>> sink) {
        StageManager.getInstance().setPrivilegeListSink(sink);
    }

    @Override
    public void streamInvitePush(FlutterAPIEventSink<InvitePush> sink) {
        StageManager.getInstance().setInvitePushSink(sink);
    }

    @Override
    public void listenStageAgreed(EventChannel.EventSink events) {
        StageManager.getInstance().setStageStatusSink(events);
    }

    @Override
    public void listenPendingListNumChange(EventChannel.EventSink events) {
        StageManager.getInstance().setPendingNumSink(events);
    }

    @Override
    public void streamStageVolume(FlutterAPIEventSink<List<AudioVolume>> sink) {
        StageManager.getInstance().setVolumeSink(sink);
    }

    @Override
    public void setAudioOption(String audioOption, String argument, MethodChannel.Result result) {
        StageManager.getInstance().setAudioOption(audioOption, argument, result);
    }

    @Override
    public void setMic(LiveUserId uid, int operator, FlutterAPIResult<StageAPIResponse> result) {
        StageManager.getInstance().setMic(uid, operator, result);
    }

    @Override
    public void onEnterRoom(long roomId, FlutterAPIResult<StageAPIResponse> result) {
        // Registers the room with StageManager, then replies with success(null) at once, without
        // waiting for any outcome.
        StageManager.getInstance().onEnterRoomForStage(roomId);
        result.success(null);
    }

    @Override
    public void onExitRoom(FlutterAPIResult<StageAPIResponse> result) {
        // Calls destroy on StageManager before replying success(null) to Flutter.
        StageManager.getInstance().destroy();
        result.success(null);
    }

    @Override
    public void getPendingList(FlutterAPIResult<PlatformResultModel> result) {
        // The pending list comes from StageManager.getUserList, which is given the result to reply
        // on.
        StageManager.getInstance().getUserList(result);
    }

    @Override
    public void refreshEventPush(int eventId, FlutterAPIResult<StageAPIResponse> result) {
        // Forwards eventId and the result to StageManager, which replies on the result.
        StageManager.getInstance().refreshEventPush(eventId, result);
    }
}
