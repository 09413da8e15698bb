// Stand-in for the Bugly crash-report SDK (com.tencent.bugly; the served AAR calls its servers).
// There is no report server: init installs the crash handler, reports go to logcat (tag "bugly").
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
    }

    public static void setUserId(Context context, String userId) {
        CrashReport.setUserId(context, userId);
    }
}
