/*
 * Builds the JSON body of a push status report from a push's app id, uid, sequence and command,
 * under type-prefixed keys such as int32_appid.
 */
package com.tencent.mirana.sdk.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Reporter {

    @NotNull
    public static final String FUNCTION_NAME = "report";

    @NotNull
    public static final String SERVANT_NAME = "VAS.VASDebugReportServer.VASDebugReportObj";
    public static final Reporter INSTANCE = new Reporter();

    @NotNull
    public final JSONObject getReportParams(@NotNull PushData push, @Nullable String pushHandleResult) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("int32_appid", push.getAppId());
        object.put("str_uid", push.getUid());
        object.put("str_seq", push.getSeq());
        object.put("int32_cmd", push.getCmd());
        // A null handler result leaves the str_report_buffer key out entirely rather than storing
        // null, so readers must treat that key as optional.
        if (pushHandleResult != null) {
            object.put("str_report_buffer", pushHandleResult);
        }
        return object;
    }
}
