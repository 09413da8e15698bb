package com.tencent.falco.utils;

import android.content.Context;

/**
 * 开发选项：测试环境开关，存在SharedPreferences里
 */
public class DevOptUtil {
    private static final String SP_NAME = "dev_opt";
    private static final String KEY_TEST_ENV = "test_env";

    public static boolean isTestEnv(Context context) {
        return SPUtil.getInstance(context, SP_NAME).getBoolean(KEY_TEST_ENV, false);
    }

    public static void setTestEnv(Context context, boolean isTestEnv) {
        SPUtil.getInstance(context, SP_NAME).putBoolean(KEY_TEST_ENV, isTestEnv);
    }

    /**
     * @param envInfo 上报的环境信息，"dev"或"test"时为开发环境
     */
    public static boolean isDevEnv(String envInfo) {
        return "dev".equalsIgnoreCase(envInfo) || "test".equalsIgnoreCase(envInfo);
    }
}
