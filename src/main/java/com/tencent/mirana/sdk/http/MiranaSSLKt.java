package com.tencent.mirana.sdk.http;

import kotlin.Metadata;

import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u000e\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u00a8\u0006\u0004", d2 = {"setupDebugHttpsConnection", "", "connection", "Ljava/net/URLConnection;", "mirana_release"}, k = 2, mv = {1, 1, 15})
public final class MiranaSSLKt {
    public static final void setupDebugHttpsConnection(@NotNull URLConnection connection) {
        // No debug setup is applied to HTTPS connections here
        if (connection instanceof HttpsURLConnection) {
            ;
        }

    }
}
