/*
 * Base class for method modules that push results back to Flutter over their own MethodChannel.
 * The wrapper gets the module from the factory on the first call, gives it the channel, and keeps
 * it for later calls. A module answers a call with an id through setCallId, then sends later
 * results with invokeCallBack, which calls a Flutter method with a JSON string tagged with that
 * id. Only one id is held at a time, so a new setCallId replaces the previous one.
 */
package com.pridator.flutterim.idl;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有回调的Module
 */
public abstract class MethodWithCallbackAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String TAG = "MethodWithCallbackAPIMo";
    /**
     * Holds the id most recently set by setCallId; invokeCallBack tags every message with it.
     */
    public int mCallId;
    public MethodChannel mMethodChannel;

    public MethodChannel getMethodChannel() {
        return mMethodChannel;
    }

    public int getmCallId() {
        return mCallId;
    }

    /**
     * For example, id 7, isComplete true and arguments "x" give
     * {"handlerId":7,"isComplete":1,"args":"x"}; with null arguments the args field is left out.
     */
    public void invokeCallBack(String methodName, String arguments, boolean isComplete) {

        JSONObject object = new JSONObject();
        try {
            object.putOpt("handlerId", getmCallId());
            object.putOpt("isComplete", isComplete ? 1 : 0);     // 这个消息结束了
            if (arguments != null) {
                object.put("args", arguments);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever fields were already added are still
            // sent.
            e.printStackTrace();
        }

        // 通过 MethodChannel 把回调结果发回 flutter
        getMethodChannel().invokeMethod(methodName, object.toString());
    }

    // 记录回调 id 并返回给 flutter
    public void setCallId(MethodChannel.Result callback, int callId) {
        // The id is stored before the pending call is answered, so any callback sent after Dart
        // gets the id carries it.
        mCallId = callId;
        callback.success(callId);
    }

    public void setMethodChannel(MethodChannel methodChannel) {
        this.mMethodChannel = methodChannel;
    }

    @Override
    public abstract void onMethodCall(MethodCall call, MethodChannel.Result result);


    public static final class MethodAPIModuleWrapper implements MethodChannel.MethodCallHandler {

        public FlutterAPIModuleFactory factory;
        public Class<? extends MethodWithCallbackAPIModule> clazz;
        public MethodChannel mMethodChannel;
        /**
         * Filled on the first successful lookup, so later calls go straight to this instance
         * without asking the factory.
         */
        public MethodWithCallbackAPIModule module;

        public MethodAPIModuleWrapper(@NonNull Class<MethodWithCallbackAPIModule> clazz,
                                      @NonNull FlutterAPIModuleFactory factory,
                                      @NonNull MethodChannel channel) {
            this.clazz = clazz;
            this.factory = factory;
            this.mMethodChannel = channel;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {

            // If the factory returned null, module stays null, and the next call tries again.
            if (module == null) {
                // 不存在就创建一个
                MethodWithCallbackAPIModule apiModule = factory.getAPIModule(clazz, true);

                module = apiModule;
                if (module != null) {
                    module.setMethodChannel(mMethodChannel);
                }
            }

            if (module != null) {
                module.onMethodCall(call, result);
            } else {
                result.notImplemented();
            }
        }
    }
}
