// Stand-in for the Bugly crash-report SDK (com.tencent.bugly; the served AAR calls its servers).
// There is no report server: a posted exception or an uncaught one is handed to the app's
// CrashHandleCallback and written to logcat (tag "bugly") with the user id; an uncaught one then
// goes on to the handler that was installed before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.BuglyStrategy;

import java.util.Map;

public class CrashReport {
    private static final String TAG = "bugly";
    private static BuglyStrategy strategy;
    private static String userId = "";

    public abstract static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;
        public static final int CRASHTYPE_JAVA_CATCH = 1;

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                   String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, BuglyStrategy crashStrategy) {
        strategy = crashStrategy == null ? new BuglyStrategy() : crashStrategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                report(CrashHandleCallback.CRASHTYPE_JAVA_CRASH, e.getClass().getName(), e.getMessage(),
                        Log.getStackTraceString(e), null);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUserId(Context context, String id) {
        userId = id == null ? "" : id;
    }

    public static void postException(int category, String errorType, String errorMsg, String stack,
                                     Map<String, String> extInfo) {
        report(CrashHandleCallback.CRASHTYPE_JAVA_CATCH, errorType, errorMsg, stack, extInfo);
    }

    private static void report(int crashType, String errorType, String errorMsg, String stack,
                               Map<String, String> extInfo) {
        if (strategy == null) {
            Log.w(TAG, "not initialized, report dropped: " + errorType);
            return;
        }
        Map<String, String> userData = null;
        if (strategy.getCrashHandleCallback() != null) {
            userData = strategy.getCrashHandleCallback().onCrashHandleStart(crashType, errorType, errorMsg, stack);
        }
        Log.e(TAG, "report type=" + crashType + " user=" + userId + " " + errorType + ": " + errorMsg
                + " ext=" + extInfo + " userData=" + userData + "\n" + stack);
    }
}
