/*
 * Receives logging calls from a Flutter method channel and routes each one by method name to an
 * abstract hook that a subclass supplies. The level calls "v", "f", "d", "i", "w" and "e" carry a
 * bare String argument, and they pass the Result on to the hook, which must answer it. "install",
 * "unstall" and "upload" are answered here with success(null) once their hook returns. Any other
 * name gets notImplemented.
 */
package com.tencent.ttcaige.module.log;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public abstract class LogAPIModule extends FlutterAPIModuleBase
        implements MethodChannel.MethodCallHandler {

    public static final String MODULE_NAME = "log";
    public static final MethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /**
     * Receives the values unpacked from an "upload" call. onMethodCall replies success as soon as
     * this returns, so the reply never waits for upload work.
     */
    public abstract void uploadLogs(String teamId, long uid, String logPrefix, int timeBegin,
                                    int timeEnd);

    /**
     * Each level hook receives the Result and must reply to it itself, because onMethodCall does
     * not answer level calls.
     */
    public abstract void logVerbose(String msg, MethodChannel.Result result);

    public abstract void logFine(String msg, MethodChannel.Result result);

    public abstract void logDebug(String msg, MethodChannel.Result result);

    public abstract void logInfo(String msg, MethodChannel.Result result);

    public abstract void logWarn(String msg, MethodChannel.Result result);

    public abstract void logError(String msg, MethodChannel.Result result);

    public abstract void install();

    public abstract void uninstall();

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "v":
                // The cast throws ClassCastException when the argument is not a String. A null
                // argument reaches the hook as a null msg.
                final String vMsg = (String) call.arguments;
                logVerbose(vMsg, result);
                break;
            case "f":
                final String fMsg = (String) call.arguments;
                logFine(fMsg, result);
                break;
            case "d":
                final String dMsg = (String) call.arguments;
                logDebug(dMsg, result);
                break;
            case "i":
                final String iMsg = (String) call.arguments;
                logInfo(iMsg, result);
                break;
            case "w":
                final String wMsg = (String) call.arguments;
                logWarn(wMsg, result);
                break;
            case "e":
                final String eMsg = (String) call.arguments;
                logError(eMsg, result);
                break;
            case "install":
                install();
                result.success(null);
                break;
            case "unstall":
                uninstall();
                result.success(null);
                break;
            case "upload":
                // The "uid" key becomes teamId, the first argument of uploadLogs, while "tinyId"
                // below becomes the numeric id.
                final String teamId = call.argument("uid");
                // The standard codec hands a number that fits 32 bits over as an Integer.
                final long uin = ((Number) call.argument("tinyId")).longValue();
                final String pattern = call.argument("day");
                // Unboxing to int throws NullPointerException when beginHour or endHour is
                // missing, and the exception leaves before result is answered.
                final int beginHour = call.argument("beginHour");
                final int endHour = call.argument("endHour");
                uploadLogs(teamId, uin, pattern, beginHour, endHour);
                result.success(null);
                break;
            // Includes any name not listed, so the Dart side sees a missing-implementation error
            // rather than a hang.
            default:
                result.notImplemented();
        }
    }

}
