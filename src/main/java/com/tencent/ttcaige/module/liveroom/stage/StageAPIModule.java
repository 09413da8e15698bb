/*
 * Connects Flutter's live_stage channels to seat, microphone and audio operations that a subclass
 * implements. onMethodCall decodes the JSON arguments for each method, turns the nested uid object
 * into a LiveUserId, and in most cases wraps the raw Result in a FlutterAPIResult typed to the
 * expected response class before calling the abstract method. onListen maps each of seven event
 * names to a listen or stream method: four get a typed FlutterAPIEventSink and three get the raw
 * sink. onCancel maps the same names to the matching cancel method. The strings in eventNames,
 * onListen and onCancel must match exactly.
 */
package com.tencent.ttcaige.module.liveroom.stage;

import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.FlutterAPIResult;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.PlatformResultModel;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioRoomUser;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioVolume;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.InvitePush;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.SeatInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.StageAPIResponse;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import java.util.List;

import org.json.JSONObject;

public abstract class StageAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final String pluginName = "flutter.StageAPIModule";
    /**
     * The method channel and the event channel share the same name string.
     */
    public static final String stageChannelName = "live_stage";
    public static final String stageEventChannelName = "live_stage";

    public static final MethodCodec jsonCodec = JSONMethodCodec.INSTANCE;

    /**
     * stageCodec is the same JSON codec instance, so the JSONObject casts below rely on it.
     */
    public static final MethodCodec stageCodec = jsonCodec;

    /**
     * The spelling and case of these names must match the case labels in onListen and onCancel
     * exactly. For example, OnStageAgreed starts with a capital O, and onErrorHappne is matched as
     * written.
     */
    public static final String[] eventNames = {
        "onStageUpdateEvent",
        "onPrivilegeUpdateEvent",
        "onInviteOnStage",
        "OnStageAgreed",
        "onPendingListNumChange",
        "onStageVolumeUpdate",
        "onErrorHappne"
    };

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        switch (method) {
            case "setStage":
                // These unbraced case bodies share one switch scope. jsonArguments, uidJson and
                // uid are declared here and only reassigned in later cases, and each later case
                // assigns them before reading them.
                JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                // uid must be a nested object: it is serialized to text and mapped onto LiveUserId
                // through JSONUtils.fromJson.
                JSONObject uidJson = jsonArguments.optJSONObject("uid");
                LiveUserId uid = JSONUtils.fromJson(uidJson.toString(), LiveUserId.class);
                // A missing seatId or stageOperator falls back to 0.
                long seatId = jsonArguments.optLong("seatId", 0);
                int stageOperator = jsonArguments.optInt("stageOperator", 0);
                // Wraps the raw Result, typed to StageAPIResponse. Every FlutterAPIResult built in
                // this switch passes false as its third argument.
                FlutterAPIResult<StageAPIResponse> response = new FlutterAPIResult<>(result, StageAPIResponse.class, false);
                setStage(uid, seatId, stageOperator, response);
                break;
            case "setMic":
                jsonArguments = (JSONObject) methodCall.arguments;
                uidJson = jsonArguments.optJSONObject("uid");
                uid = JSONUtils.fromJson(uidJson.toString(), LiveUserId.class);
                int operator = jsonArguments.optInt("micOperator", 0);
                FlutterAPIResult<StageAPIResponse> micResponse = new FlutterAPIResult<>(result, StageAPIResponse.class, false);
                setMic(uid, operator, micResponse);
                break;
            case "onEnterRoom":
                // Uses its own local name, args, but this still sits in the shared switch scope.
                JSONObject args = (JSONObject) methodCall.arguments;
                long roomId = args.optLong("roomId", 0);
                FlutterAPIResult<StageAPIResponse> enter = new FlutterAPIResult<>(result, StageAPIResponse.class, false);
                onEnterRoom(roomId, enter);
            break;
            case "onExitRoom":
                // onExitRoom reads no arguments.
                FlutterAPIResult<StageAPIResponse> response1 = new FlutterAPIResult<>(result, StageAPIResponse.class, false);
                onExitRoom(response1);
                break;
            case "setAudioOption":
                {
                    jsonArguments = (JSONObject)methodCall.arguments;
                    // isNull is true both for a missing key and for a JSON null, so both become ""
                    // instead of the text "null".
                    String audioOption = jsonArguments.isNull("audioOption")? "" : jsonArguments.optString("audioOption", "");
                    String argument = jsonArguments.isNull("argument")? "" : jsonArguments.optString("argument", "");
                    // setAudioOption is the only operation that receives the raw channel Result
                    // without a wrapper.
                    setAudioOption(audioOption, argument, result);
                }
                break;
            case "getPendingList":
                // The pending list replies with PlatformResultModel, not StageAPIResponse.
                FlutterAPIResult<PlatformResultModel> pendingListResponse = new FlutterAPIResult<>(result, PlatformResultModel.class, false);
                getPendingList(pendingListResponse);
                break;
            case "refreshEventPush":
                jsonArguments = (JSONObject) methodCall.arguments;
                // If eventId is missing, 0 is passed on as the event id.
                int eventId = jsonArguments.optInt("eventId", 0);
                FlutterAPIResult<StageAPIResponse> response2 = new FlutterAPIResult<>(result, StageAPIResponse.class, false);
                refreshEventPush(eventId, response2);
                break;
            default:
                // Unknown methods are answered with notImplemented, so Flutter does not wait for a
                // reply that never comes.
                result.notImplemented();
                break;
        }
    }

    public abstract void setStage(LiveUserId uid, long seatId, int stageOperator, FlutterAPIResult<StageAPIResponse> result);

    public abstract void setAudioOption(String audioOption, String argument, MethodChannel.Result result);

    public abstract void setMic(LiveUserId uid, int operator, FlutterAPIResult<StageAPIResponse> result);

    public abstract void onEnterRoom(long roomId, FlutterAPIResult<StageAPIResponse> result);

    public abstract void onExitRoom(FlutterAPIResult<StageAPIResponse> result);

    public abstract void getPendingList(FlutterAPIResult<PlatformResultModel> result);

    public abstract void refreshEventPush(int eventId, FlutterAPIResult<StageAPIResponse> result);

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A non-String subscription argument is ignored, and no sink is handed on.
        if (!(arguments instanceof String)) {
            return;
        }
        String eventName = arguments.toString();
        switch (eventName) {

            // 麦位信息变更
            case "onStageUpdateEvent":
                // The flag passed here is true for each sink whose abstract method takes a List
                // (SeatInfo, AudioRoomUser, AudioVolume) and false for the single InvitePush.
                streamStageUpdate(new FlutterAPIEventSink<>(events, SeatInfo.class, true));
                break;
            // 管理权限变更
            case "onPrivilegeUpdateEvent":
                streamPrivilegeUpdate(new FlutterAPIEventSink<>(events, AudioRoomUser.class, true));
                break;
            // 收到上麦邀请
            case "onInviteOnStage":
                streamInvitePush(new FlutterAPIEventSink<>(events, InvitePush.class, false));
                break;
            // 用户上麦回应
            case "OnStageAgreed":
                // This event, onPendingListNumChange and onErrorHappne hand the raw EventSink over
                // without a typed wrapper.
                listenStageAgreed(events);
                break;
            case "onPendingListNumChange":
                listenPendingListNumChange(events);
                break;
            // 声音变化
            case "onStageVolumeUpdate":
                streamStageVolume(new FlutterAPIEventSink<>(events, AudioVolume.class, true));
                break;
            case "onErrorHappne":
                listenErrorHappen(events);
                break;
            // An unrecognised name gets nothing: the subscription stays open on the Flutter side,
            // but no method is called.
            default:
                break;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // Non-String arguments are ignored here too, so each cancel hook runs only for a String
        // name that matches.
        if (!(arguments instanceof String)) {
            return;
        }
        String eventName = arguments.toString();
        switch (eventName) {
            // Each case here matches an onListen case by the exact same name.
            case "onStageUpdateEvent":
                cancelStageUpdate();
                break;
            case "onPrivilegeUpdateEvent":
                cancelPrivilegeUpdate();
                break;
            case "onInviteOnStage":
                cancelInviteOnStage();
                break;
            case "OnStageAgreed":
                cancelStageAgreed();
                break;
            case "onPendingListNumChange":
                cancelPendingListNumChange();
                break;
            case "onStageVolumeUpdate":
                cancelStageVolumeUpdate();
                break;
            case "onErrorHappne":
                cancelErrorHappen();
            default:
                break;
        }
    }

    /**
     * The listen and cancel methods come in pairs, one pair for each entry in eventNames.
     */
    public abstract void listenErrorHappen(EventChannel.EventSink events);

    public abstract void cancelErrorHappen();

    public abstract void streamStageUpdate(FlutterAPIEventSink<List<SeatInfo>> sink);

    public abstract void cancelStageUpdate();

    public abstract void streamPrivilegeUpdate(FlutterAPIEventSink<List<AudioRoomUser>> sink);

    public abstract void cancelPrivilegeUpdate();

    public abstract void streamInvitePush(FlutterAPIEventSink<InvitePush> sink);

    public abstract void cancelInviteOnStage();

    public abstract void listenStageAgreed(EventChannel.EventSink events);

    public abstract void cancelStageAgreed();

    public abstract void listenPendingListNumChange(EventChannel.EventSink events);

    public abstract void cancelPendingListNumChange();

    public abstract void streamStageVolume(FlutterAPIEventSink<List<AudioVolume>> sink);

    public abstract void cancelStageVolumeUpdate();
}
