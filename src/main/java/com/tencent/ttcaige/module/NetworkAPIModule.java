/*
 * Accepts a "sendPackage" call carrying a command, a byte payload and a timeout. It runs the
 * abstract sendPackage as a ThreadManager task instead of on the calling thread, and leaves the
 * reply to the subclass. The standard codec decodes the arguments into a Map.
 */
package com.tencent.ttcaige.module;

import com.tencent.ttcaige.utils.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.Map;

public abstract class NetworkAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String channelName = "flutter.NetworkAPIModule";

    public static final String moduleName = "network";

    public static final MethodCodec codec = StandardMethodCodec.INSTANCE;

    public abstract void sendPackage(String cmd, byte[] pkg, int timeout, MethodChannel.Result result);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "sendPackage":
                Map peekArgument = (Map) call.arguments;
                Object value_cmd = peekArgument.get("cmd");
                // Missing or wrongly typed entries fall back to defaults instead of failing: cmd
                // becomes "", pkg null and timeout 0. Any Number is accepted for timeout and
                // narrowed with intValue.
                String cmd = value_cmd instanceof String ? (String)value_cmd : "";
                Object value_pkg = peekArgument.get("pkg");
                byte[] pkg = value_pkg instanceof byte[] ? (byte[])value_pkg : null;
                Object value_timeout = peekArgument.get("timeout");
                int timeout = value_timeout instanceof Number ? ((Number)value_timeout).intValue() : 0;
                // The Result is not answered here, so the subclass must reply once the send
                // finishes.
                ThreadManager.getInstance().execute(1, new Runnable() {
                    @Override
                    public void run() {
                        sendPackage(cmd, pkg, timeout, result);
                    }
                });
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
