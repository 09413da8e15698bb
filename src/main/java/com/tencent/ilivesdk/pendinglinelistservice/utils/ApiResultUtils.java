/*
 * Converts server responses and network errors into ApiResult objects and delivers them, with
 * optional data, to an ApiResultCallback. The toResult converters throw IllegalArgumentException
 * on a null argument. The notify helpers instead do nothing when the callback or the source is
 * null, so they never reach that throw.
 */
package com.tencent.ilivesdk.pendinglinelistservice.utils;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;
import com.tencent.ilivesdk.audioroommediaservice.network.NetworkError;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.pendinglinelistservice_interface.PendingLineListServiceInterface;

public class ApiResultUtils {
	public static ApiResult toResult(@NonNull ServerResponse resp) {
		if (resp == null) {
			throw new IllegalArgumentException("resp argument should not be null!");
		}

		// Copies code, message and level field by field into a fresh ApiResult.
		ApiResult result = new ApiResult();
		result.code = resp.code;
		result.message = resp.message;
		result.level = resp.level;

		return result;
	}

	public static ApiResult toResult(@NonNull NetworkError error) {
		if (error == null) {
			throw new IllegalArgumentException("error argument should not be null!");
		}

		ApiResult result = new ApiResult();
		// A network error always maps to code 1 and level 0, with the error's toString text as the
		// message.
		result.code = 1;
		result.message = error.toString();
		result.level = 0;

		return result;
	}


	public static <T> void notifyError(PendingLineListServiceInterface.ApiResultCallback<T> callback, NetworkError error) {
		notifyErrorWithData(callback, error, null);
	}

	public static <T> void notifyResponse(PendingLineListServiceInterface.ApiResultCallback<T> callback, ServerResponse response) {
		notifyResponseWithData(callback, response, null);
	}

	/**
	 * Data is passed through unchanged; notifyError and notifyResponse pass null here.
	 */
	public static <T> void notifyErrorWithData(PendingLineListServiceInterface.ApiResultCallback<T> callback, NetworkError error, T data) {
		if (callback != null && error != null) {
			callback.onResult(toResult(error), data);
		}
	}

	public static <T> void notifyResponseWithData(PendingLineListServiceInterface.ApiResultCallback<T> callback, ServerResponse response, T data) {
		if (callback != null && response != null) {
			callback.onResult(toResult(response), data);
		}
	}
}
