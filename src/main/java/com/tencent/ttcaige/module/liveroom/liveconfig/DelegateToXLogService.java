/*
 * Implements the live SDK's logging interface by forwarding every level to MLog and turning
 * throwables into stack-trace text through Log.getStackTraceString. Each level method chooses
 * between MLog's plain and varargs overloads depending on whether arguments were passed. The
 * lifecycle and adapter methods do nothing, so the class holds no state.
 */
package com.tencent.ttcaige.module.liveroom.liveconfig;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.pridator.log.MLog;

public class DelegateToXLogService  implements LogInterface {
    @Override
    public void init2(Context context){

    }
    @Override
    public void setAdapter(LogAdapter logAdapter) {

    }

    @Override
    public void error(String tag, String message, Object... objects) {
        // A null or empty args array routes to the two-argument overload, so no empty array is
        // handed to MLog's varargs form.
        if(objects == null || objects.length == 0){
            MLog.logError(tag, message);
        }else{
            MLog.logError(tag, message, objects);
        }

    }

    /**
     * The same empty-args rule applies at every level.
     */
    @Override
    public void verbose(String tag, String message, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logVerbose(tag, message);
        }else{
            MLog.logVerbose(tag, message, objects);
        }

    }

    @Override
    public void d(String tag, String message, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logDebug(tag, message);
        }else{
            MLog.logDebug(tag, message, objects);
        }
    }

    @Override
    public void i(String tag, String message, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logInfo(tag, message);
        }else{
            MLog.logInfo(tag, message, objects);
        }

    }

    @Override
    public void w(String tag, String message, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logWarning(tag, message);
        }else{
            MLog.logWarning(tag, message, objects);
        }

    }

    @Override
    public void logThrowable(Throwable throwable) {
        // Uses the fixed tag LIVESDK and passes the trace as the single format argument.
        MLog.logError("LIVESDK", "printStackTrace: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void error(Throwable throwable){
        MLog.logError("LIVESDK", "printException: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void logThrowable(String tag, Throwable throwable) {
        // Unlike logThrowableWithMessage, the given tag lands in the message text while the log
        // tag stays LIVESDK.
        MLog.logError("LIVESDK", "%s: printException: %s", tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void logThrowableWithMessage(String tag, Throwable throwable, String message) {
        // The message fills the message prefix; tag stays the log tag.
        MLog.logError(tag, "%s: printException: %s", message, Log.getStackTraceString(throwable));
    }

    @Override
    public void onDestroy() {

    }
}
