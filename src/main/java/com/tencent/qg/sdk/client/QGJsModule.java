/*
 * Base JS module whose handleJsRequest logs the received data and returns false for every request.
 */
package com.tencent.qg.sdk.client;

import com.tencent.qg.sdk.log.GLog;

public class QGJsModule {
    public static final String TAG = "QG.Client.QGJsModule";

    public boolean handleJsRequest(String data) {
        GLog.d(TAG, "handleJsRequest, dataString:" + data);
        return false;
    }
}
