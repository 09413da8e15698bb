/*
 * Receives a finished request's status code, or a failure code, and its text.
 */
package com.tencent.mtt.log.internal.http;

public interface ResponseCallback {

    void onResult(int responseCode, String responseBody);
}
