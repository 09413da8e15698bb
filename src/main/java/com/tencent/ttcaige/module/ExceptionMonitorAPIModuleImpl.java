/*
 * Forwards errors reported from Flutter to the BuglyModule singleton, the error log and
 * FlutterErrorHelper, and passes a user id to the same singleton.
 */
package com.tencent.ttcaige.module;

import com.tencent.pridator.log.MLog;
import com.tencent.pridator.raf.base.RABox;
import com.tencent.ttcaige.bugly.BuglyModule;
import com.tencent.ttcaige.bugly.CrashException;
import com.tencent.ttcaige.utils.FlutterErrorHelper;

import io.flutter.plugin.common.MethodChannel;

public class ExceptionMonitorAPIModuleImpl extends ExceptionMonitorAPIModule {

    @Override
    public void reportException(String message, String stack, String routes, MethodChannel.Result result) {
        BuglyModule buglyModule = BuglyModule.getInstance();
        // Message and routes are joined into one description: message "boom" with routes "/home"
        // becomes "message:\nboom\nroutes:\n/home\n". The stack is passed as a separate argument.
        CrashException crashException = new CrashException(1, "flutter", "message:\n" + message + "\nroutes:\n" + routes + "\n", stack);
        RABox raBox = new RABox<>(crashException, RABox.RABoxType.CRASH_EXCEPTION);
        // When the singleton is absent, only the log and FlutterErrorHelper receive the error; the
        // reply is success in both cases.
        if (buglyModule != null) {
            buglyModule.reportException(raBox);
        }
        MLog.logError("crash_service.CrashMonitorService", "reportException, " + message);
        FlutterErrorHelper.getInstance().reportError(message, stack);
        result.success(null);
    }

    @Override
    public void setUserId(String userId, MethodChannel.Result result) {
        BuglyModule.getInstance().setUserId(userId);
        result.success(null);
    }
}
