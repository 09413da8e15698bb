package com.tencent.mirana.sdk.http;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * The HTTP client the engine reports through; the app may hand its own in MiranaConfig.
 */
public interface HttpClient {

    /**
     * Posts params as a form to url with the given headers; the answer or the failure goes to
     * callback.
     */
    void post(@NotNull String url, @NotNull Map<String, String> params, @NotNull Map<String, String> headers,
              @NotNull HttpCallback callback);
}
