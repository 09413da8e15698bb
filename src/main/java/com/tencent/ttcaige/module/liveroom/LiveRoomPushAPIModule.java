/*
 * Routes Flutter traffic on the live_room_push channel to subclass hooks. The event stream named
 * "onRecv" starts and stops a listener, and three method calls manage push command registration
 * and the pull interval. It uses the standard binary codec rather than JSON, which lets push
 * payloads travel as byte arrays. Unknown event names are ignored and unknown methods answer
 * notImplemented.
 */
package com.tencent.ttcaige.module.liveroom;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public abstract class LiveRoomPushAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    public static final String TAG = "flutter.LiveRoomPushAPIModule";

    public static final String CHANNEL = "live_room_push";
    public static final MethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /**
     * Alias of CODEC under a second name; both refer to the same instance.
     */
    public static final MethodCodec DEFAULT_CODEC = CODEC;

    public static final String PUSH_CHANNEL = CHANNEL;
    /**
     * The one event name that onListen and onCancel accept.
     */
    public static final String[] PUSH_EVENT_NAMES = new String[]{"onRecv"};

    /** ---- constructors ---- */

    public LiveRoomPushAPIModule() {
        super();
    }

    /** ---- EventChannel.StreamHandler delegates ---- */

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (!(arguments instanceof String)) {
            return;
        }

        String eventName = (String) arguments;

        switch (eventName) {
            case "onRecv": {
                startListen(events);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (!(arguments instanceof String)) {
            return;
        }

        String eventName = (String) arguments;

        switch (eventName) {
            case "onRecv": {
                stopListen();
                break;
            }
            default: {
                break;
            }
        }
    }

    /** ---- MethodChannel.MethodCallHandler delegates ---- */

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "init": {
                // The argument itself is the command number; the standard codec gives an Integer
                // for values that fit 32 bits, and a null or larger value makes this cast throw.
                initCmd((int)call.arguments, result);
                break;
            }

            case "uninit": {
                uninitCmd((int)call.arguments, result);
                break;
            }

            case "setPullIntervalTime": {
                // Both values come from a map argument and widen from Integer to long when passed;
                // a missing key gives null, which throws on unboxing.
                setPullInterval(call.<Integer>argument("interval"), call.<Integer>argument("duration"), result);
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }

    public abstract void startListen(EventChannel.EventSink events);

    public abstract void stopListen();

    public abstract void setPullInterval(long interval, long duration, MethodChannel.Result result);

    public abstract void initCmd(int cmd, MethodChannel.Result result);

    public abstract void uninitCmd(int cmd, MethodChannel.Result result);

}
