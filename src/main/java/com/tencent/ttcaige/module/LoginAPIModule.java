/*
 * Routes login-related calls from a Flutter method channel to abstract handlers that a subclass
 * implements, passing each the channel Result so the subclass decides when and how to reply.
 * Because the channel uses the JSON codec, call arguments arrive as org.json values. Unknown
 * method names are answered with notImplemented.
 */
package com.tencent.ttcaige.module;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class LoginAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String channelName = "flutter.LoginAPIModule";

    public static final String moduleName = "login";

    public static final MethodCodec codec = JSONMethodCodec.INSTANCE;

    public abstract void qqLogin(MethodChannel.Result result);

    public abstract void wechatLogin(MethodChannel.Result result);

    public abstract void logout(MethodChannel.Result result);

    public abstract void checkInstalled(String platform, MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "qqlogin":
                qqLogin(result);
                break;
            case "wechatlogin":
                wechatLogin(result);
                break;
            case "logout":
                logout(result);
                break;
            case "checkInstalled":
                // With the JSON codec the arguments are a JSONObject, and a missing "platform" key
                // becomes an empty string rather than null.
                JSONObject args = (JSONObject) call.arguments;
                checkInstalled(args.optString("platform", ""), result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
