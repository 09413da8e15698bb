/*
 * Maps push-related channel calls to abstract methods. Binding and removing an account reply
 * through the Result themselves. Starting and stopping push are answered here as soon as the call
 * returns. Because of the JSON codec, bindAccount receives a bare string while startTPNS receives
 * a JSONObject.
 */
package com.tencent.ttcaige.module;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String channelName = "flutter.PushAPIModule";

    public static final String moduleName = "push";

    public static final MethodCodec codec = JSONMethodCodec.INSTANCE;

    public abstract void bindAccount(String account, MethodChannel.Result result);

    public abstract void delAccount(MethodChannel.Result result);

    public abstract void stopPush();

    public abstract void startPush(int accessID, String accessKey);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "bindAccount":
                String account = (String) call.arguments;
                bindAccount(account, result);
                break;
            case "delAccount":
                delAccount(result);
                break;
            case "stopTPNS":
                stopPush();
                // Success is sent without waiting for the outcome of the unregistration.
                result.success(null);
                break;
            case "startTPNS":
                JSONObject args = (JSONObject) call.arguments;
                try {
                    // The (int) cast needs the decoded value to be an Integer. A missing key
                    // throws JSONException, which becomes a Flutter error with code "-1", and
                    // startPush is then skipped.
                    int accessID = (int) args.get("accessID");
                    String accessKey = (String) args.get("accessKey");
                    startPush(accessID, accessKey);
                    result.success(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.error("-1", e.getMessage(), null);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
