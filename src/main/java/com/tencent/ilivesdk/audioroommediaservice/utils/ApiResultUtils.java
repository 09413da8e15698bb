/*
 * Turns a ServerResponse or a NetworkError into an ApiResult and hands it, with optional payload
 * data, to an ApiResultCallback. The two-argument report methods pass null data to the
 * three-argument ones. Those skip the callback entirely when either the callback or the source is
 * null, while the from* converters throw IllegalArgumentException on null.
 */
package com.tencent.ilivesdk.audioroommediaservice.utils;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.audioroommediaservice.network.NetworkError;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

public class ApiResultUtils {

    public static <T> void reportError(
            AudioRoomMediaServiceInterface.ApiResultCallback<T> callback,
            NetworkError error) {
        reportError(callback, error, null);
    }

    public static <T> void reportResponse(
            AudioRoomMediaServiceInterface.ApiResultCallback<T> callback,
            ServerResponse resp) {
        reportResponse(callback, resp, null);
    }

    public static <T> void reportError(
            AudioRoomMediaServiceInterface.ApiResultCallback<T> callback,
            NetworkError error, T data) {
        if (callback != null && error != null) {
            callback.onResult(fromNetworkError(error), data);
        }
    }

    public static <T> void reportResponse(
            AudioRoomMediaServiceInterface.ApiResultCallback<T> callback,
            ServerResponse resp, T data) {
        if (callback != null && resp != null) {
            callback.onResult(fromServerResponse(resp), data);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static ApiResult fromServerResponse(@NonNull ServerResponse resp) {
        if (resp == null) {
            throw new IllegalArgumentException("resp argument should not be null!");
        }

        ApiResult apiResult = new ApiResult();
        // Code, message and level are copied field by field, so the ApiResult carries the server's
        // own status unchanged.
        apiResult.code = resp.code;
        apiResult.message = resp.message;
        apiResult.level = resp.level;

        return apiResult;
    }

    @SuppressWarnings("WeakerAccess")
    public static ApiResult fromNetworkError(@NonNull NetworkError error) {
        if (error == null) {
            throw new IllegalArgumentException("error argument should not be null!");
        }

        ApiResult apiResult = new ApiResult();
        // A network failure always reports code 1 and level 1. The only error-specific detail is
        // the message, taken from error.toString().
        apiResult.code = 1;
        apiResult.message = error.toString();
        apiResult.level = 1;

        return apiResult;
    }
}
