package com.tencent.mirana.sdk.http;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0018\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u0010\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u0007H&\u00a8\u0006\u000f", d2 = {"Lcom/tencent/mirana/sdk/http/HttpCallback;", "", "onError", "", "errorCode", "", "errorMessage", "", "onProgress", "progress", "", "isFinished", "", "onSuccess", "response", "mirana_release"}, k = 1, mv = {1, 1, 15})
public interface HttpCallback {
    void onSuccess(@NotNull String response);

    default void onProgress(float progress, boolean isFinished) {
    }

    void onError(int errorCode, @NotNull String errorMessage);

    @Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 15})
    public static final class DefaultImpls {
        public static void onProgress(HttpCallback callback, float progress, boolean isFinished) {
        }
    }
}
