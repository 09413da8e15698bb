package com.tencent.ttcaige.utils;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.utils.PackageUtils;

import java.util.Map;

public class WnsUtil {
    public static void initGlobal(Context context) {
        if(!Global.C()) {
            Global.a(context, new GlobalHostInterface(context));
        }
    }


    /**
     * Supplies the app version and sends all log output to MLog under one TAG.
     */
    public static class GlobalHostInterface implements Global.HostInterface {
        public static final String TAG = "GlobalHostInterface";
        public PackageUtils.VersionInfo versionInfo;

        public GlobalHostInterface(Context context) {
            // The version is read once here, and e() and j() return this cached value.
            versionInfo = PackageUtils.getVersionInfo(context, null);
        }

        @Override
        public int k() {
            // Always returns 0.
            return 0;
        }

        // version code of the app
        @Override
        public int e() {
            return versionInfo.versionCode;
        }

        // version name of the app
        @Override
        public String j() {
            return versionInfo.versionName;
        }

        @Override
        public void b(String tag, String message) {
            // Messages with a null tag are dropped.
            if(tag != null) {
                MLog.logDebug(TAG, tag + "|" + message);
            }
        }

        @Override
        public void a(String message) {
        }

        // dialog requests are only logged
        @Override
        public void a(String title, String message) {
            MLog.logDebug(TAG, "showDialog " + title + "|" + message);
        }

        @Override
        public Map<String, String> l() {
            // Always returns null. The same holds for m().
            return null;
        }

        @Override
        public Global.AbstractZZReport m() {
            return null;
        }
    }
}
