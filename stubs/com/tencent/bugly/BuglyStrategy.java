// Stand-in for the Bugly crash-report SDK (com.tencent.bugly; the served AAR calls its servers):
// the settings of one init.
package com.tencent.bugly;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyStrategy {
    String appChannel;
    String appVersion;
    String appPackageName;
    CrashReport.CrashHandleCallback crashHandleCallback;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public BuglyStrategy setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public BuglyStrategy setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }

    public BuglyStrategy setCrashHandleCallback(CrashReport.CrashHandleCallback callback) {
        this.crashHandleCallback = callback;
        return this;
    }

    public CrashReport.CrashHandleCallback getCrashHandleCallback() {
        return crashHandleCallback;
    }
}
