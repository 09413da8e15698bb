/*
 * Decodes the liveSdk channel's JSON method calls into typed arguments and dispatches them to
 * abstract hooks for SDK init, login, logout, getting and setting the test environment, and user
 * lookup. String fields read as "" when missing or JSON null. Int fields read as 0 when missing or
 * not convertible to a number. Unknown methods answer notImplemented, and replying to known
 * methods is left to each hook.
 */
package com.tencent.ttcaige.module.liveroom;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class LiveSDKAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String TAG = "flutter.LiveSDKAPIModule";

    public static final String CHANNEL = "liveSdk";
    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;

    public LiveSDKAPIModule() {}

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "init": {
                JSONObject params = (JSONObject) call.arguments;
                // isNull covers both a missing key and an explicit JSON null, so either one gives
                // "" rather than the text "null".
                String appid = params.isNull("appid") ? "" : params.optString("appid", "");
                int wnsAppid = params.optInt("wnsAppid", 0);
                int clientType = params.optInt("clientType", 0);
                int openSdkAppidAndroid = params.optInt("openSdkAppid", 0);

                init(appid, wnsAppid, clientType, openSdkAppidAndroid, result);
                break;
            }

            case "login": {
                JSONObject params = (JSONObject) call.arguments;
                String platform = params.isNull("platform") ? "" : params.optString("platform", "");
                // The JSON key userId is passed on as login's openId argument.
                String openId = params.isNull("userId") ? "" : params.optString("userId", "");
                String token = params.isNull("sessionToken") ? "" : params.optString("sessionToken", "");
                login(platform, openId, token, result);
                break;
            }

            case "logout": {
                logout(result);
                break;
            }

            case "getTestEnv": {
                getTestEnv(result);
                break;
            }

            case "setTestEnv": {
                // Here the argument is a bare boolean, not a map; a null or non-boolean value
                // makes this cast throw.
                boolean testEnv = (boolean) call.arguments;
                setTestEnv(testEnv, result);
                break;
            }

            case "getUserExplicitUidModel": {
                JSONObject params = (JSONObject) call.arguments;
                // Passed on as text; queryUserInfo in the implementation parses it into a long.
                String liveUid = params.isNull("userId") ? "" : params.optString("userId", "");
                queryUserInfo(liveUid, result);
                break;
            }

            default: {
                result.notImplemented();
                break;
            }
        }
    }

    public abstract void init(String appid, int wnsAppid, int clientType, int openAppid, MethodChannel.Result result);

    public abstract void login(String wechatOrQQ, String openId, String token, MethodChannel.Result result);

    public abstract void logout(MethodChannel.Result result);

    public abstract void getTestEnv(MethodChannel.Result result);

    public abstract void setTestEnv(boolean isTestEnv, MethodChannel.Result result);

    public abstract void queryUserInfo(String liveUid, MethodChannel.Result result);
}
