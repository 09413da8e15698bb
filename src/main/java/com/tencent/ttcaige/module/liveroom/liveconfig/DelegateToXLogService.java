package com.tencent.ttcaige.module.liveroom.liveconfig;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.pridator.log.MLog;

/**
 * Routes the SDK LogInterface calls to MLog; the lifecycle hooks do nothing.
 */
public class DelegateToXLogService  implements LogInterface {
    @Override
    public void init2(Context context){

    }
    @Override
    public void setAdapter(LogAdapter logAdapter) {

    }

    @Override
    public void error(String s, String s1, Object... objects) {
        // Null or empty args use the two-argument MLog overload instead of forwarding an empty
        // array.
        if(objects == null || objects.length == 0){
            MLog.logError(s, s1);
        }else{
            MLog.logError(s, s1, objects);
        }

    }

    /**
     * The same empty-args rule applies at every level.
     */
    @Override
    public void verbose(String s, String s1, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logVerbose(s, s1);
        }else{
            MLog.logVerbose(s, s1, objects);
        }

    }

    @Override
    public void d(String s, String s1, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logDebug(s, s1);
        }else{
            MLog.logDebug(s, s1, objects);
        }
    }

    @Override
    public void i(String s, String s1, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logInfo(s, s1);
        }else{
            MLog.logInfo(s, s1, objects);
        }

    }

    @Override
    public void w(String s, String s1, Object... objects) {
        if(objects == null || objects.length == 0){
            MLog.logWarning(s, s1);
        }else{
            MLog.logWarning(s, s1, objects);
        }

    }

    @Override
    public void logThrowable(Throwable throwable) {
        // Overloads taking only a Throwable log under the fixed tag LIVESDK with the full stack
        // trace.
        MLog.logError("LIVESDK", "printStackTrace: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void error(Throwable throwable){
        MLog.logError("LIVESDK", "printException: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void logThrowable(String s, Throwable throwable) {
        MLog.logError("LIVESDK", "%s: printException: %s", s, Log.getStackTraceString(throwable));
    }

    @Override
    public void logThrowableWithMessage(String s, Throwable throwable, String s1) {
        // Here s is the tag, and s1 fills the message prefix.
        MLog.logError(s, "%s: printException: %s", s1, Log.getStackTraceString(throwable));
    }

    @Override
    public void onDestroy() {

    }
}
