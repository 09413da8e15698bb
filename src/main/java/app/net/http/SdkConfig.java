package app.net.http;

import android.content.Context;

/**
 * Settings of the requester: the app id (tries are reported only when it is set), the context
 * used to read the network state, and an optional backup address.
 */
public class SdkConfig {
    private static volatile String appId;
    private static volatile Context context;
    private static volatile HostAddress backupAddress;

    public static void init(Context appContext, String id) {
        context = appContext == null ? null : appContext.getApplicationContext();
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSdkVersion() {
        return "1.0";
    }

    public static HostAddress getBackupAddress() {
        return backupAddress;
    }

    public static void setBackupAddress(HostAddress address) {
        backupAddress = address;
    }
}
