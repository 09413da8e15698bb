/*
 * Crash monitoring contract: initCrashMonitor takes an app id, an app info model and an
 * IRACrashCallBack, and setters attach a tag, extra string pairs and a numeric level.
 */
package com.tencent.pridator.idl.crashmonitor;

import com.tencent.pridator.raf.base.RABox;

import java.util.HashMap;

public interface IRACrashMonitorModule {
    void initCrashMonitor(String appId, IRACrashAppInfoModel appInfo, IRACrashCallBack callBack);

    void setUserTag(String userTag);

    void setExtraInfo(HashMap<String, String> extraInfoMap);

    void setReportLevel(int level);

    void reportCrash(RABox crashInfoParme);
}
