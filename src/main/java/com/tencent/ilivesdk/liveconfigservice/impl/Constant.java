/*
 * Global statics shared by the config classes. appContext, configCenter and adapter must be
 * assigned before any helper or provider uses them. The class also holds the test and production
 * endpoints and the names used for preference storage.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;

import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;

public class Constant {
    public static Context appContext;
    public static ConfigCenter configCenter;
    public static LiveConfigServiceAdapter adapter;

    public final static String TEST_CONFIG_URL = "https://test.config-service.example/cgi-bin/live/web//version/rpc_get_live_platform_config";
    public final static String CONFIG_URL = "https://config-service.example/cgi-bin/live/web//version/rpc_get_live_platform_config";


    public final static String PREF_NAME = "live_sdk_config_pref";
    public final static String LAST_VERSION_KEY = "live_sdk_config_last_version";
}
