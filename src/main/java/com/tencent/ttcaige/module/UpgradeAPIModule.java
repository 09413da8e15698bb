/*
 * Handles the Flutter "upgrade" method call by reading its JSON map argument and taking its
 * jumpUrl string, which is empty when absent. It passes that string with the result to the
 * subclass doUpgrade, which owns the reply. A null argument answers success(null), and any other
 * method name answers notImplemented.
 */
package com.tencent.ttcaige.module;

import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class UpgradeAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String TAG = "UpgradeAPIModule";
    public static final String UPGRADE_METHOD = "upgrade";

    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case UPGRADE_METHOD: {
                // With the JSON codec a JSON object argument arrives as a JSONObject, or as null
                // when nothing was sent.
                JSONObject params = (JSONObject) call.arguments;

                MLog.logDebug(TAG, "native invoke upgrade: " + params);

                if (params != null) {
                    String url = params.optString("jumpUrl", "");
                    doUpgrade(result, url);
                } else {
                    result.success(null);
                }
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }

    public abstract void doUpgrade(MethodChannel.Result result, String url);
}
