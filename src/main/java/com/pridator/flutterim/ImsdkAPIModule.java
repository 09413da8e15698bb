/*
 * Abstract bridge that turns JSON method calls from Dart into typed calls on abstract IM
 * operations, and routes stream subscriptions to per-stream listen and cancel hooks. onMethodCall
 * casts the arguments to a JSONObject, reads each field with a default, and passes the Result
 * through untouched so the subclass decides when and how to reply. onListen and onCancel choose
 * the stream from the string argument sent by Dart, so one instance can serve several event
 * channels.
 */
package com.pridator.flutterim;

import com.pridator.flutterim.idl.FlutterAPIModuleBase;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

abstract public class ImsdkAPIModule
extends FlutterAPIModuleBase
implements MethodChannel.MethodCallHandler ,EventChannel.StreamHandler{

    public static final String TAG = "flutter.ImsdkAPIModule";
    // Plugin method channels & events names settings
    public static final String  METHOD_CHANNEL_NAME = "imsdk";
    public static final String  EVENT_CHANNEL_NAME = "imsdk";
    // Plugin method channels & events codecs
    public static final MethodCodec  METHOD_CHANNEL_CODEC = JSONMethodCodec.INSTANCE;
    /**
     * Event channels share this codec, so values pushed into an EventSink are encoded as JSON as
     * well.
     */
    public static final MethodCodec  EVENT_CHANNEL_CODEC = METHOD_CHANNEL_CODEC;
    /**
     * Holds the same names that onListen and onCancel match against.
     */
    public static final String[]     EVENT_CHANNEL_EVENTS = new String[] {
        "listenMessage",
        "listenConversation",
    };

    public ImsdkAPIModule() {
        // Do nothing.
    }

    abstract public void init(int appid, MethodChannel.Result result);
    abstract public void login(java.lang.String uid, java.lang.String usersig, MethodChannel.Result result);
    abstract public void logout(MethodChannel.Result result);
    abstract public void getConversations(MethodChannel.Result result);
    abstract public void deleteConversationAndLocalMsgs(java.lang.String identifier, MethodChannel.Result result);
    abstract public void readConversation(java.lang.String identifier, int type, MethodChannel.Result result);
    /**
     * Parameters are filled from keys that differ from their names: type from "uid", step from
     * "count", next from "nextPage", id from "type".
     */
    abstract public void getLocalMessages(java.lang.String type, int step, boolean next, int id, MethodChannel.Result result);
    /**
     * The android parameter receives "customStr", title receives "pushTitle" and desc receives
     * "pushDesc"; sendCustomMessage follows the same pattern, with customData taken from "datas".
     */
    abstract public void sendTextMessage(java.lang.String toUserID, java.lang.String text, java.lang.String android, java.lang.String title, java.lang.String desc, MethodChannel.Result result);
    abstract public void sendCustomMessage(java.lang.String toUserID, java.lang.String customData, java.lang.String android, java.lang.String title, java.lang.String desc, MethodChannel.Result result);
    abstract public void setBadgeNumber(int number, MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every case that reads fields casts call.arguments to JSONObject. Null arguments throw
        // NullPointerException and a non-object throws ClassCastException before any reply is
        // sent.
        switch (call.method) {
            case "init":
                init(((JSONObject) call.arguments).optInt("appid", 0),
                    result);
                break;
            case "login":
                // isNull is true both for a missing key and for JSON null, and either gives "".
                // Otherwise optString converts non-strings, so {"uid": 42} yields "42".
                login(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    ((JSONObject) call.arguments).isNull("usersig") ? "" : ((JSONObject) call.arguments).optString("usersig", ""),
                    result);
                break;
            case "logout":
                logout(
                    result);
                break;
            case "getConversations":
                getConversations(
                    result);
                break;
            case "deleteConversationAndLocalMsgs":
                // The identifier is read from the "uid" key.
                deleteConversationAndLocalMsgs(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    result);
                break;
            case "readConversation":
                readConversation(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    ((JSONObject) call.arguments).optInt("type", 1),
                    result);
                break;
            case "getLocalMessages":
                getLocalMessages(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    ((JSONObject) call.arguments).optInt("count", 0),
                    ((JSONObject) call.arguments).optBoolean("nextPage"),
                    ((JSONObject) call.arguments).optInt("type", 0),
                    result);
                break;
            case "sendTextMessage":
                sendTextMessage(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    ((JSONObject) call.arguments).isNull("content") ? "" : ((JSONObject) call.arguments).optString("content", ""),
                    ((JSONObject) call.arguments).isNull("customStr") ? "" : ((JSONObject) call.arguments).optString("customStr", ""),
                    ((JSONObject) call.arguments).isNull("pushTitle") ? "" : ((JSONObject) call.arguments).optString("pushTitle", ""),
                    ((JSONObject) call.arguments).isNull("pushDesc") ? "" : ((JSONObject) call.arguments).optString("pushDesc", ""),
                    result);
                break;
            case "sendCustomMessage":
                sendCustomMessage(((JSONObject) call.arguments).isNull("uid") ? "" : ((JSONObject) call.arguments).optString("uid", ""),
                    ((JSONObject) call.arguments).isNull("datas") ? "" : ((JSONObject) call.arguments).optString("datas", ""),
                    ((JSONObject) call.arguments).isNull("customStr") ? "" : ((JSONObject) call.arguments).optString("customStr", ""),
                    ((JSONObject) call.arguments).isNull("pushTitle") ? "" : ((JSONObject) call.arguments).optString("pushTitle", ""),
                    ((JSONObject) call.arguments).isNull("pushDesc") ? "" : ((JSONObject) call.arguments).optString("pushDesc", ""),
                    result);
                break;
            case "setBadgeNumber":
                setBadgeNumber(((JSONObject) call.arguments).optInt("badgeNumber", 0),
                    result);
                break;
            default:
                // Unknown method names reply notImplemented, which the Dart side receives as a
                // MissingPluginException.
                result.notImplemented();
        }
    }

    abstract public void listen_listenMessage(EventChannel.EventSink event);
    abstract public void listen_listenConversation(EventChannel.EventSink event);
    abstract public void cancel_listenMessage();
    abstract public void cancel_listenConversation();


    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Non-string arguments, including null when Dart subscribes without an argument, are
        // ignored, so that subscription never reaches a listen hook.
        if (!(arguments instanceof String)) { return; }
        String event = (String)arguments;

        switch (event) {
            case "listenMessage":
                listen_listenMessage(events);
                break;
            case "listenConversation":
                listen_listenConversation(events);
                break;
            // An unrecognised stream name is ignored in the same way.
            default:
                // Do nothing.
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // Mirrors onListen: only the names "listenMessage" and "listenConversation" reach a cancel
        // hook, and anything else is ignored.
        if (!(arguments instanceof String)) { return; }
        String event = (String)arguments;

        switch (event) {
            case "listenMessage":
                cancel_listenMessage();
                break;
            case "listenConversation":
                cancel_listenConversation();
                break;
            default:
                // Do nothing.
        }
    }
}
