// Stand-in for the TPNS push SDK (com.tencent.android.tpush, not served): the push settings that
// are read back (access id and key, vendor push on or off), kept in the app's shared preferences
// as the SDK keeps them; the vendor channels' app ids are taken and dropped. The vendor token is
// the one a vendor receiver stored (HWPushMessageReceiver.onToken writes "huawei_token").
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "tpush.vip.shareprefs";
    private static boolean debug;

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static boolean isHuaweiDebug() {
        return debug;
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong("accessId", accessId).apply();
    }

    public static long getAccessId(Context context) {
        return prefs(context).getLong("accessId", -1L);
    }

    public static void setAccessKey(Context context, String accessKey) {
        put(context, "accessKey", accessKey);
    }

    public static String getAccessKey(Context context) {
        return prefs(context).getString("accessKey", null);
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
        put(context, "otherPush", enable);
    }

    public static void enableOppoNotification(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    /** The vendor channel's token, when vendor push is on and a vendor receiver stored one. */
    public static String getOtherPushToken(Context context) {
        if (!prefs(context).getBoolean("otherPush", false)) {
            return null;
        }
        return prefs(context).getString("huawei_token", null);
    }
}
