package app.net.http;

import android.content.Context;

/**
 * Settings of the requester: the app id (tries are reported only when it is set) and the context
 * used to read the network state.
 */
public class SdkConfig {
    private static volatile String appId;
    private static volatile Context context;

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
}
