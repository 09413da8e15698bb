/*
 * Answers the Flutter "getSystemNotice" call on the live_room_config channel by wrapping the reply
 * in a FlutterAPIResult and passing it to the subclass fetchSystemNotice. Any other method name
 * gets notImplemented.
 */
package com.tencent.ttcaige.module.liveroom;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.FlutterAPIResult;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import java.util.List;

public abstract class LiveRoomConfigAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String TAG = "flutter.LiveRoomConfigAPIModule";

    public static final String CHANNEL = "live_room_config";
    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "getSystemNotice": {
                // The raw result goes inside the FlutterAPIResult, so the subclass replies only
                // through that wrapper.
                fetchSystemNotice(new FlutterAPIResult<>(result, String.class, true));
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }

    public abstract void fetchSystemNotice(FlutterAPIResult<List<String>> result);
}
