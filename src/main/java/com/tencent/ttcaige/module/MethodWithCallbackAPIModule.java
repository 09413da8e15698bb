/*
 * Base for deprecated modules that answer a Flutter call with an id and later push further events
 * back to Dart over the same channel, tagged with that id. replyWithCallId records the id and
 * returns it as the call's result. invokeFlutterMethod then sends a JSON string carrying the id
 * and a completion flag. The nested wrapper gets the module lazily from a factory and gives it the
 * channel those outbound calls need.
 */
package com.tencent.ttcaige.module;

import androidx.annotation.NonNull;

import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class MethodWithCallbackAPIModule extends FlutterAPIModuleBase
        implements MethodChannel.MethodCallHandler {
    public static final String logTag = "MethodWithCallbackAPIMo";
    public int             callId;
    public MethodChannel   channel;

    @Override
    abstract public void onMethodCall(MethodCall call, MethodChannel.Result result);

    public MethodChannel getChannel() {
        return channel;
    }

    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }

    public int getCallId() {
        return callId;
    }

    public void replyWithCallId(MethodChannel.Result result, int callId) {
        // Only one id is kept, so a second call overwrites it and later events carry the newer id.
        this.callId = callId;
        result.success(callId);
        MLog.logDebug(logTag, "result callId");
    }

    public void invokeFlutterMethod(String methodName, String args, boolean isComplete) {
        // Example: with callId 7, isComplete true and args "x", the channel receives
        // {"handlerId":7,"isComplete":1,"args":"x"}. Null args leaves out the "args" key.
        JSONObject invokeObj = new JSONObject();
        try {
            invokeObj.putOpt("handlerId", getCallId());
            invokeObj.putOpt("isComplete", isComplete ? 1 : 0);
            if (args != null) {
                invokeObj.put("args", args);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Needs setChannel to have run first, which the wrapper does when it creates the module.
        getChannel().invokeMethod(methodName, invokeObj.toString());
    }

    public static final class MethodAPIModuleWrapper implements MethodChannel.MethodCallHandler {
        public Class<? extends MethodWithCallbackAPIModule> moduleClass;
        public MethodChannel channel;
        public FlutterAPIModuleFactory moduleFactory;
        public MethodWithCallbackAPIModule module;

        public MethodAPIModuleWrapper(@NonNull Class<MethodWithCallbackAPIModule> moduleClass,
                               @NonNull FlutterAPIModuleFactory apiModuleFactory,
                               @NonNull MethodChannel channel) {
            this.moduleClass = moduleClass;
            this.moduleFactory = apiModuleFactory;
            this.channel = channel;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            // If the factory returns null, the call gets notImplemented and the lookup is retried
            // on the next call.
            if (module == null) {
                module = moduleFactory.getModule(moduleClass, true);
                if (module != null) {
                    module.setChannel(channel);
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
