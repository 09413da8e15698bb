package com.tencent.ttcaige.utils;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.utils.PackageUtils;

import java.util.Map;

public class WnsUtil {
    public static void initGlobal(Context context) {
        if(!Global.isInitialized()) {
            Global.init(context, new GlobalHostInterface(context));
        }
    }


    /**
     * Supplies the app version and sends all log output to MLog under one TAG.
     */
    public static class GlobalHostInterface implements Global.HostInterface {
        public static final String TAG = "GlobalHostInterface";
        public PackageUtils.VersionInfo versionInfo;

        public GlobalHostInterface(Context context) {
            // The version is read once here, and getVersionCode() and getVersionName() return
            // this cached value.
            versionInfo = PackageUtils.getVersionInfo(context, null);
        }

        @Override
        public int getNotificationId() {
            // Always returns 0.
            return 0;
        }

        // version code of the app
        public int getVersionCode() {
            return versionInfo.versionCode;
        }

        // version name of the app
        public String getVersionName() {
            return versionInfo.versionName;
        }

        // WNS reads neither id nor the user; the app has none to give here.
        @Override
        public int getAppId() {
            return 0;
        }

        @Override
        public int getChannelId() {
            return 0;
        }

        @Override
        public String getUserId() {
            return null;
        }

        @Override
        public void logEvent(String eventName, String uin) {
            MLog.logDebug(TAG, "event " + eventName + "|" + uin);
        }

        @Override
        public void logError(String tag, String message) {
            // Messages with a null tag are dropped.
            if(tag != null) {
                MLog.logDebug(TAG, tag + "|" + message);
            }
        }

        @Override
        public void logInfo(String message) {
        }

        // dialog requests are only logged
        @Override
        public void showAlert(String title, String message) {
            MLog.logDebug(TAG, "showDialog " + title + "|" + message);
        }

        @Override
        public Map<String, String> getExtraParams() {
            // Always returns null. The same holds for getReporter().
            return null;
        }

        @Override
        public Global.AbstractZZReport getReporter() {
            return null;
        }
    }
}
