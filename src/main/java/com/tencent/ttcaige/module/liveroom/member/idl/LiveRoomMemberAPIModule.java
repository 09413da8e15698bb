/*
 * Declares the member operations Flutter can call for a live room and turns each incoming method
 * call into one of them. onMethodCall reads named parameters from the call's JSONObject arguments
 * and fills defaults for missing ones. It then passes the MethodChannel.Result through, so the
 * subclass alone decides when and how to answer. The event-stream side accepts listen and cancel
 * requests but handles no subject.
 */
package com.tencent.ttcaige.module.liveroom.member.idl;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LiveRoomMemberAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Tag the subclass uses for its log output.
     */
    public static final String LOG_TAG = "flutter.LiveRoomMemberAPIModule";

    /**
     * The method channel and the event channel share this one name.
     */
    public static final String CHANNEL_NAME = "live_room_member";
    public static final String EVENT_CHANNEL_NAME = "live_room_member";

    public static final MethodCodec JSON_CODEC = JSONMethodCodec.INSTANCE;
    public static final MethodCodec STANDARD_CODEC = StandardMethodCodec.INSTANCE;

    abstract public void fetchMemberList(long roomId, int page, MethodChannel.Result result);
    abstract public void refreshMemberList(long roomId, MethodChannel.Result result);
    abstract public void getTotalMemberCount(long roomId, MethodChannel.Result result);
    abstract public void getBizUid(String sdkUid, MethodChannel.Result result);
    abstract public void getBizUidList(List<String> sdkUidList, MethodChannel.Result result);

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Non-String arguments return at once. For String ones the switch has no case, so nothing
        // happens either way.
        if (!(arguments instanceof String)) return;
        String subject = (String) arguments;
        switch(subject) {
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (!(arguments instanceof String)) return;
        String subject = (String) arguments;
        switch(subject) {
        }
    }

    @SuppressWarnings("unused")
    public static final String[] EMPTY_NAMES = new String[] {""};

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "fetchMemberList": {
                // The cast expects arguments decoded as a JSONObject, as JSONMethodCodec produces.
                // A missing roomId or page falls back to 0.
                JSONObject params = (JSONObject) call.arguments;
                fetchMemberList(params.optLong("roomId", 0), params.optInt("page", 0), result);
                break;
            }
            case "refreshMemberList": {
                JSONObject params = (JSONObject) call.arguments;
                refreshMemberList(params.optLong("roomId", 0), result);
                break;
            }
            case "getTotalMemberCount": {
                JSONObject params = (JSONObject) call.arguments;
                getTotalMemberCount(params.optLong("roomId", 0), result);
                break;
            }
            case "getBizUid": {
                JSONObject params = (JSONObject) call.arguments;
                // A missing or JSON-null sdkUid is passed on as the empty string.
                String sdkUid = "";
                if (!params.isNull("sdkUid")) {
                    sdkUid = params.optString("sdkUid", "");
                }
                getBizUid(sdkUid, result);
                break;
            }
            case "getBizUidList": {
                JSONObject params = (JSONObject) call.arguments;
                JSONArray jsonArray = params.optJSONArray("sdkUidList");
                // The array is serialized back to text so that JSONUtils can parse it into a list
                // of String.
                List<String> sdkUidList = JSONUtils.fromJsonList(jsonArray.toString(), String.class);
                getBizUidList(sdkUidList, result);
                break;
            }
            default: {
                // Unknown method names answer notImplemented rather than an error.
                result.notImplemented();
                break;
            }
        }
    }

}
