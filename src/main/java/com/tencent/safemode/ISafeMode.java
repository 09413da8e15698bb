package com.tencent.safemode;

/**
 * 安全模式的事件入口
 */
public interface ISafeMode {
    void onOneKeyRecovery(int oneKeyItemsBit);

    String getDownloadUrl();

    int onCrashEventNow(long stackFirstLine, SafeModeConst.CrashType type);

    void onAutoClearNotify(int items);

    void onUpdateNotify();

    int onCrashEvent(long startTime, long crashTime, SafeModeConst.CrashType type);
}
