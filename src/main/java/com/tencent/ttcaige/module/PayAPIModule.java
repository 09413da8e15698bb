/*
 * Dispatches the three payment calls initPay, launchPay and requestProducts to abstract handlers,
 * passing each the decoded argument map and the Result. The standard codec decodes a Dart map into
 * a HashMap. It is cast once before the switch, so every handler reads its fields from the same
 * request. Unknown names get notImplemented.
 */
package com.tencent.ttcaige.module;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.HashMap;

public abstract class PayAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String moduleName = "pay";

    public static final MethodCodec codec = StandardMethodCodec.INSTANCE;

    public abstract void initPay(HashMap<String, Object> request, MethodChannel.Result result);

    public abstract void launchPay(HashMap<String, Object> request, MethodChannel.Result result);

    public abstract void requestProducts(HashMap<String, Object> request, MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        // The cast runs for every method name, including those that end in notImplemented.
        HashMap<String, Object> request = (HashMap<String, Object>) call.arguments;
        switch (call.method) {
            case "initPay":
                initPay(request, result);
                break;
            case "launchPay":
                launchPay(request, result);
                break;
            case "requestProducts":
                requestProducts(request, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
