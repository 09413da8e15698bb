/*
 * Declares the Flutter-facing side of room moderation. It decodes method calls on the
 * live_room_admin method channel into typed arguments and hands them to abstract methods, and it
 * turns listen and cancel requests on the event channel into subscribing to and cancelling admin
 * status pushes. Subclasses supply the actual service calls and must answer each
 * MethodChannel.Result. Missing string fields become empty strings and missing numbers become 0
 * before dispatch; unknown method names are answered with notImplemented, while unknown event
 * names are ignored.
 */
package com.tencent.ttcaige.module.liveroom.admin.idl;

import android.util.Log;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;

public abstract class LiveRoomAdminAPIModule extends FlutterAPIModuleBase
        implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final String LOG_TAG = "flutter.LiveRoomAdminAPIModule";

    public final static String METHOD_CHANNEL_NAME = "live_room_admin";
    public final static String EVENT_CHANNEL_NAME = "live_room_admin";

    /**
     * Both codecs are exposed for channel setup; the cases in onMethodCall cast arguments to
     * JSONObject, which fits a channel using the JSON codec.
     */
    public static final MethodCodec JSON_METHOD_CODEC = JSONMethodCodec.INSTANCE;
    public static final MethodCodec STANDARD_METHOD_CODEC = StandardMethodCodec.INSTANCE;

    /**
     * Lists the event names that onListen and onCancel act on; each listen or cancel request
     * passes one of them as its arguments string.
     */
    public final static String[] LISTEN_EVENT_NAMES = new String[]{
            "listenAdminPush"
    };

    /**
     * Every case casts call.arguments to JSONObject, so arguments of another type throw
     * ClassCastException before the abstract method runs. Null arguments throw
     * NullPointerException at the first field read.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "queryIsRoomAdmin": {
                JSONObject requestData = (JSONObject) call.arguments;
                // isNull is checked first because optString would turn a JSON null into the text
                // "null"; with the check, a missing key and a null value both become an empty
                // string.
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                // optLong gives 0 when roomId is missing or cannot be read as a number, and the
                // request still goes on with room 0.
                long roomId = requestData.optLong("roomId", 0);
                queryIsRoomAdmin(uid, anchorUid, roomId, result);
                break;
            }
            case "queryIsKickedOut": {
                JSONObject requestData = (JSONObject) call.arguments;
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                queryIsKickedOut(uid, anchorUid, roomId, result);
                break;
            }
            case "queryIsForbidden": {
                JSONObject requestData = (JSONObject) call.arguments;
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                queryIsForbidden(uid, anchorUid, roomId, result);
                break;
            }
            case "setRoomAdmin": {
                JSONObject requestData = (JSONObject) call.arguments;
                // A missing isAdmin means false, so the call removes the admin role instead of
                // setting it.
                boolean isAdmin = requestData.optBoolean("isAdmin", false);
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                setRoomAdmin(isAdmin, uid, anchorUid, roomId, result);
                break;
            }
            case "kickOut": {
                JSONObject requestData = (JSONObject) call.arguments;
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                // Reads the kick length from the key menuId and passes it on as timeLen.
                int timeLen = requestData.optInt("menuId", 0);
                kickOutUser(uid, anchorUid, roomId, timeLen, result);
                break;
            }
            case "setForbidden": {
                JSONObject requestData = (JSONObject) call.arguments;
                boolean isForbidden = requestData.optBoolean("isForbidden", false);
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                // As with kickOut, timeLen comes from menuId. A missing isForbidden means false,
                // which takes the unban path, where timeLen is not used.
                int timeLen = requestData.optInt("menuId", 0);
                setForbidden(isForbidden, uid, anchorUid, roomId, timeLen, result);
                break;
            }
            case "report": {
                JSONObject requestData = (JSONObject) call.arguments;
                String uid = requestData.isNull("uid") ? "" : requestData.optString("uid", "");
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                String reason = requestData.isNull("reason") ? "" : requestData.optString("reason", "");
                reportUser(uid, anchorUid, roomId, reason, result);
                break;
            }
            case "queryForbiddenUserList": {
                JSONObject requestData = (JSONObject) call.arguments;
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                // Paging uses the keys start and count; both default to 0 when missing.
                int startIndex = requestData.optInt("start", 0);
                int count = requestData.optInt("count", 0);
                queryForbiddenUserList(anchorUid, roomId, startIndex, count, result);
                break;
            }
            case "queryAllAdminList": {
                JSONObject requestData = (JSONObject) call.arguments;
                String anchorUid = requestData.isNull("anchorUid") ? "" : requestData.optString("anchorUid", "");
                long roomId = requestData.optLong("roomId", 0);
                queryAllAdminList(anchorUid, roomId, result);
                break;
            }
            // Unknown method names get notImplemented, which the Dart side receives as a
            // MissingPluginException.
            default: {
                result.notImplemented();
            }
        }
    }

    /**
     * Acts only on a String argument naming an event. Any other argument type, or any name other
     * than listenAdminPush, returns without touching the sink, so that listener gets neither
     * events nor an error.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Log.d("sample_event", "onListen admin:" + arguments);
        if (!(arguments instanceof String)) {
            return;
        }
        String name = (String) arguments;
        switch (name) {
            case "listenAdminPush": {
                subscribeAdminPush(events);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Mirrors onListen: a cancel for listenAdminPush clears the sink through cancelAdminPush,
     * while other names or argument types do nothing.
     */
    @Override
    public void onCancel(Object arguments) {
        if (!(arguments instanceof String)) {
            return;
        }
        String name = (String) arguments;
        switch (name) {
            case "listenAdminPush": {
                cancelAdminPush();
                break;
            }
            default: {
            }
        }
    }

    /**
     * 判断是否是房间管理员
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     */
    public abstract void queryIsRoomAdmin(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result);

    /**
     * 判断用户是否被踢出房间
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     */
    public abstract void queryIsKickedOut(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result);

    /**
     * 取消监听房管推送
     */
    public abstract void cancelAdminPush();

    /**
     * 判断用户是否被禁言
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     */
    public abstract void queryIsForbidden(String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result);

    /**
     * 设置房管
     * @param isAdmin       是否是房管
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     */
    public abstract void setRoomAdmin(boolean isAdmin, String uid, String anchorUid, long flutterRoomId, MethodChannel.Result result);

    /**
     * 踢人
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     * @param timeLen       时长
     */
    public abstract void kickOutUser(String uid, String anchorUid, long flutterRoomId, int timeLen, MethodChannel.Result result);

    /**
     * 禁言
     * @param isForbidden   是否禁言
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     * @param timeLen       时长
     */
    public abstract void setForbidden(boolean isForbidden, String uid, String anchorUid, long flutterRoomId, int timeLen, MethodChannel.Result result);

    /**
     * 举报
     * @param uid           用户id
     * @param anchorUid     主播id
     * @param flutterRoomId 房间id
     * @param reason        举报理由
     */
    public abstract void reportUser(String uid, String anchorUid, long flutterRoomId, String reason, MethodChannel.Result result);

    /**
     * Replies with one page of banned users, starting at start and asking for num entries; the
     * subclass must answer result exactly once.
     */
    public abstract void queryForbiddenUserList(String anchorId, long roomId, int start, int num, final MethodChannel.Result result);

    /**
     * Replies with every room admin; it takes no paging arguments.
     */
    public abstract void queryAllAdminList(final String anchorId, final long roomId, final MethodChannel.Result result);

    /**
     * Receives the sink for listenAdminPush; the subclass keeps it until cancelAdminPush.
     */
    public abstract void subscribeAdminPush(EventChannel.EventSink events);
}
