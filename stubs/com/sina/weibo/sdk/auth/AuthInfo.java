package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK (outside code): the app key, redirect url and scope of the app.
 */
public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;
    public final String packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
    }
}
