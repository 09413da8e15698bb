/*
 * Receives live-room calls from Flutter on a method channel and dispatches them to ten abstract
 * operations that a subclass implements. onMethodCall switches on the method name and reads the
 * JSON argument object, applying a default to each missing field. It then passes the typed values,
 * together with the channel's Result, to the matching abstract method, which owns the reply. Names
 * it does not know get notImplemented. The class also registers as an event-stream handler, but
 * onListen and onCancel act on no event name.
 */
package com.tencent.ttcaige.module.liveroom.room.idl;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.liveroom.jsonmodel.StartLiveInfo;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;

public abstract class LiveRoomAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final String pluginName = "flutter.LiveRoomAPIModule";
    /**
     * The method channel and the event channel are both given the same string, live_room.
     */
    public static final String roomChannelName = "live_room";
    public static final String roomEventChannelName = "live_room";

    /**
     * Under jsonCodec, call arguments arrive as org.json types, and every cast to JSONObject in
     * onMethodCall depends on that.
     */
    public static final MethodCodec jsonCodec = JSONMethodCodec.INSTANCE;
    public static final MethodCodec standardCodec = StandardMethodCodec.INSTANCE;

    public static final String[] emptyEventNames = {""};

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        // Each case with arguments is wrapped in its own braces, so the repeated local names
        // (jsonArguments, roomId) do not clash across cases.
        switch (method) {
            case "getRoomState":
                {
                    // The call must carry a JSON object: a call with no arguments, or one decoded
                    // by another codec, fails at this cast or at the optLong below.
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    // If roomId is absent, 0 is used and passed on as if it were a real id.
                    long roomId = jsonArguments.optLong("roomId", 0);
                    getRoomState(roomId, result);
                }
                break;
            case "enterRoom":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    long roomId = jsonArguments.optLong("roomId", 0);
                    // isNull is true both for a missing key and for an explicit JSON null, so
                    // {"sessionId": null} becomes "" instead of the text "null" that optString can
                    // return for JSONObject.NULL.
                    String sessionId = jsonArguments.isNull("sessionId")? "" : jsonArguments.optString("sessionId", "");
                    String source = jsonArguments.isNull("source")? "" : jsonArguments.optString("source", "");
                    // If isAnchor is absent, the caller is treated as not being the anchor.
                    boolean isAnchor = jsonArguments.optBoolean("isAnchor", false);
                    enterRoom(roomId, sessionId, source, isAnchor, result);
                }
                break;
            case "exitRoom":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    long roomId = jsonArguments.optLong("roomId", 0);
                    exitRoom(roomId, result);
                }
                break;
            case "prepareLive":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    int roomType = jsonArguments.optInt("roomType", 0);
                    prepareLive(roomType, result);
                }
                break;
            case "startLive":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    // liveInfo must be a nested object here: it is serialized back to text and
                    // handed, together with StartLiveInfo.class, to JSONUtils.fromJson.
                    JSONObject liveInfoJson = jsonArguments.optJSONObject("liveInfo");
                    StartLiveInfo liveInfo = JSONUtils.fromJson(liveInfoJson.toString(), StartLiveInfo.class);
                    startLive(liveInfo, result);
                }
                break;
            case "endLive":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    long roomId = jsonArguments.optLong("roomId", 0);
                    endLive(roomId, result);
                }
                break;
            // These three operations read no arguments, so whatever the call carries is ignored.
            case "getRoomInfo":
                getRoomInfo(result);
                break;
            case "getAnchorInfo":
                getAnchorInfo(result);
                break;
            case "verifyAnchorInfo":
                verifyAnchorInfo(result);
                break;
            case "queryLiveStatus":
                {
                    JSONObject jsonArguments = (JSONObject) methodCall.arguments;
                    long roomId = jsonArguments.optLong("roomId", 0);
                    // sdkUid uses the same null-to-empty rule as sessionId and source above.
                    String sdkUid =  jsonArguments.isNull("sdkUid")? "" : jsonArguments.optString("sdkUid", "");
                    queryLiveStatus(roomId, sdkUid, result);
                }
                break;
            default:
                // Replies to Flutter that the method is not implemented, rather than leaving the
                // call unanswered.
                result.notImplemented();
                break;
        }
    }

    /**
     * Each implementation receives the raw channel Result, and Flutter accepts only one reply on
     * it.
     */
    public abstract void endLive(long roomId, MethodChannel.Result result);

    public abstract void getAnchorInfo( MethodChannel.Result result);

    public abstract void verifyAnchorInfo(MethodChannel.Result result);

    public abstract void prepareLive(int roomType, MethodChannel.Result result);

    public abstract void getRoomInfo(MethodChannel.Result result);

    public abstract void getRoomState(long roomId, MethodChannel.Result result);

    public abstract void enterRoom(long roomId, String sessionId, String source, boolean isAnchor, MethodChannel.Result result);

    public abstract void exitRoom(long roomId, MethodChannel.Result result);

    public abstract void queryLiveStatus(long roomId, String sdkUid, MethodChannel.Result result);

    public abstract void startLive(StartLiveInfo liveInfo, MethodChannel.Result result);

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A subscription whose argument is not a String is ignored without an error.
        if (!(arguments instanceof String)) {
            return;
        }
        String eventName = arguments.toString();
        // The switch has only a default branch, so every event name is accepted, nothing is sent,
        // and the sink is not kept.
        switch (eventName) {
            default:
                break;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // onCancel mirrors onListen: a non-String argument is ignored, and no name triggers any
        // work.
        if (!(arguments instanceof String)) {
            return;
        }
        String eventName = arguments.toString();
        switch (eventName) {
            default:
                break;
        }
    }
}
