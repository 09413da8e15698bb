package com.tencent.falco.base.generalinfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.generalinfo.InfoConfiguration;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.falco.utils.DeviceInfoUtil;

/**
 * 应用通用信息：宿主通过InfoConfiguration写入，其余从系统读取
 */
public class AppGeneralInfoComponent implements AppGeneralInfoService, InfoConfiguration {
    public static final String KEY_CHANNEL_ID = "channelId";

    public Application application;
    public Context context;
    public boolean debug;
    public boolean option;
    public boolean logEnabled;
    public int platform;
    public int versionCode;
    public int appId;
    public String appKey;
    public String appName;
    public String captchaAppId;
    public int networkType;
    public String guid;
    public String userId;
    public String openId;
    public final Bundle extras = new Bundle();

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
        this.context = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void setOption(boolean option) {
        this.option = option;
    }

    @Override
    public void setProperty(Bundle property) {
        if (property != null) {
            extras.putAll(property);
        }
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public int getPlatform() {
        return platform;
    }

    @Override
    public String getClientType() {
        return String.valueOf(platform);
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 宿主没设置时取安装包的versionCode
     */
    @Override
    public int getAppVersionCode() {
        if (versionCode != 0 || context == null) {
            return versionCode;
        }
        return Integer.parseInt(AppInfoUtil.getVersionCode(context));
    }

    @Override
    public String getAppVersion() {
        return context == null ? "" : AppInfoUtil.getVersionName(context);
    }

    @Override
    public void setAppId2(int appId) {
        this.appId = appId;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String captchaAppId) {
        this.captchaAppId = captchaAppId;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppName() {
        if (TextUtils.isEmpty(appName) && context != null) {
            return AppInfoUtil.getAppName(context);
        }
        return appName;
    }

    @Override
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    public int getNetworkType() {
        return networkType;
    }

    @Override
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String getDeviceId() {
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }
        return context == null ? "" : DeviceInfoUtil.getDeviceId(context);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getChannelId() {
        return extras.getString(KEY_CHANNEL_ID, "");
    }

    /**
     * 本进程是否处于前台
     */
    @Override
    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public boolean isTestEnv() {
        return context != null && DevOptUtil.isTestEnv(context);
    }

    @Override
    public int getSdkAppId() {
        return extras.getInt("open_sdk_app_id");
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * "平台_版本名_版本号"
     */
    @Override
    public String getQua() {
        return "ANDROID" + platform + "_" + getAppVersion() + "_" + getAppVersionCode();
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public void onDestroy() {
    }
}
