/*
 * Declares the "exception" method channel on the JSON codec, so each call's arguments arrive as a
 * JSONObject. Named string fields are unpacked from it and passed to two abstract handlers,
 * reportException and setUserId. Any other method name is answered with notImplemented.
 */
package com.tencent.ttcaige.module;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class ExceptionMonitorAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String channelName = "exception";
    public static final MethodCodec codec = JSONMethodCodec.INSTANCE;

    public abstract void reportException(String message, String stack, String routes, MethodChannel.Result result);

    public abstract void setUserId(String userId, MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "reportException": {
                JSONObject options = (JSONObject) call.arguments;
                // optString with a default turns an absent key into an empty string, so a report
                // that carries only a message still reaches reportException with empty stack and
                // routes.
                String message = options.optString("message", "");
                String stack = options.optString("stack", "");
                String routes = options.optString("routes", "");
                reportException(message, stack, routes, result);
                break;
            }
            // The name on the wire is "setUserID" with a capital ID, which differs from the Java
            // handler name.
            case "setUserID": {
                JSONObject options = (JSONObject) call.arguments;
                String userId = options.optString("userId", "");
                setUserId(userId, result);
                break;
            }
            default:
                result.notImplemented();
        }
    }
}
