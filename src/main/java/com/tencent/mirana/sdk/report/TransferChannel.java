/*
 * Transport contract that ReportManager hands each push-status JSON and optional handler result
 * to.
 */
package com.tencent.mirana.sdk.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface TransferChannel {
    void reportStatus(@NotNull JSONObject pushData, @Nullable String pushHandleResult) throws JSONException;
}
