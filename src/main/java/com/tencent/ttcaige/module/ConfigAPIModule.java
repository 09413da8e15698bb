/*
 * Declares the "config" method channel contract on the standard binary codec. Each incoming call
 * is routed by its method name to one of four abstract handlers that a subclass implements, and
 * any other name gets notImplemented. Call arguments are never read, so each handler receives only
 * the result it must complete.
 */
package com.tencent.ttcaige.module;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public abstract class ConfigAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String channelName = "config";
    public static final MethodCodec codec = StandardMethodCodec.INSTANCE;

    public abstract void getConfig(MethodChannel.Result result);
    public abstract void setSystemPush(MethodChannel.Result result);
    public abstract void getPushState(MethodChannel.Result result);
    public abstract void getImei(MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Matching uses the exact, case-sensitive method string sent from Dart.
        switch (call.method) {
            case "getConfig":
                getConfig(result);
                break;
            case "getPushState":
                getPushState(result);
                break;
            case "setSystemPush":
                setSystemPush(result);
                break;
            case "getImei":
                getImei(result);
                break;
            default:
                result.notImplemented();
        }
    }


}
