/*
 * Logs a push-status report, then forwards it to the engine's transfer channel.
 */
package com.tencent.mirana.sdk.report;

import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.sdk.log.MLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportManager {

    public static final String TAG = "ReportManager";
    public static final ReportManager INSTANCE = new ReportManager();

    /**
     * A missing str_seq or int32_cmd key logs as an empty string or 0, because optString and
     * optInt fall back to defaults instead of throwing.
     */
    public final void reportStatus(@NotNull JSONObject pushJson, @Nullable String reportBuffer) throws JSONException {
        MLog.INSTANCE.log(TAG, 1, "reportStatus start report seq = " + pushJson.optString("str_seq") + ", cmd = " + pushJson.optInt("int32_cmd"));
        MiranaEngine.Companion.getInstance().getTransferChannel().reportStatus(pushJson, reportBuffer);
    }
}
