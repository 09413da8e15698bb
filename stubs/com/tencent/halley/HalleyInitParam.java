package com.tencent.halley;

import android.content.Context;

/**
 * Stand-in for the Halley downloader SDK (outside code): the parameters that HalleyAgent is
 * started with.
 */
public class HalleyInitParam {
    public final Context context;
    public final int appId;
    public final String appVersion;
    public final String channel;

    public HalleyInitParam(Context context, int appId, String appVersion, String channel) {
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.channel = channel;
    }
}
