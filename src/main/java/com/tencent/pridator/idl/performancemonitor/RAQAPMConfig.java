/*
 * Settings handed to IRAPerformanceMonitorModule.setConfig: app id, log level, app version and one
 * RAMode. The fields are public and are stored without checks.
 */
package com.tencent.pridator.idl.performancemonitor;

public class RAQAPMConfig {
    /**
     * App key
     */
    public String mAppId;
    /**
     * level of qapm logs
     */
    public RALogLevel mLogLevel;
    /**
     * app version
     */
    public String mAppVersion;
    /**
     * enable mode of qapm
     */
    public RAMode mEnableMode;

    /**
     * mEnableMode holds a single RAMode value; the module's enableMode and disableMode calls
     * switch modes separately, per key.
     */
    public RAQAPMConfig(String appId, RALogLevel logLevel, String appVersion, RAMode enableMode) {
        this.mAppId = appId;
        this.mLogLevel = logLevel;
        this.mAppVersion = appVersion;
        this.mEnableMode = enableMode;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public RAMode getEnableMode() {
        return mEnableMode;
    }

    public RALogLevel getLogLevel() {
        return mLogLevel;
    }

    @Override
    public String toString() {
        return "RAQAPMConfig{" +
                "mAppId=" + mAppId +
                ",mLogLevel=" + mLogLevel +
                ",mAppVersion=" + mAppVersion +
                ",mEnableMode=" + mEnableMode +
                "}";
    }
}
