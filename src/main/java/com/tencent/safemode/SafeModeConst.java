package com.tencent.safemode;

/**
 * 安全模式的场景与崩溃类型
 */
public final class SafeModeConst {
    private SafeModeConst() {
    }

    public enum CrashType {
        JAVA_CRASH, NATIVE_CRASH, UNKNOWN
    }

    public enum SafeModeScene {
        NORMAL_CRASH, START_CRASH_JAVA, START_CRASH_NATIVE, DB_FAIL, LOGIN_FAIL, UNKNOWN
    }
}
