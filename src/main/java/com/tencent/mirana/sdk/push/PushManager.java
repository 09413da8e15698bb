package com.tencent.mirana.sdk.push;

import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.sdk.UploadFileManager;
import com.tencent.mirana.sdk.log.MLog;
import com.tencent.mirana.sdk.report.ReportManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Carries out the commands of the debug platform's pushes, off the main thread, and reports each
 * outcome back with the push's sequence number:
 * int32_cmd 1 colours the user's log (int32_level from then on, until int32_expire_time, in
 * seconds since the epoch); int32_cmd 2 uploads the log of str_day (yyyyMMdd, today when absent)
 * from int32_begin_hour to int32_end_hour.
 */
public final class PushManager {
    public static final int CMD_COLOR_LOG = 1;
    public static final int CMD_UPLOAD_LOG = 2;
    private static final String TAG = "mirana_PushManager";
    private static final PushManager INSTANCE = new PushManager();

    @NotNull
    public static PushManager instance() {
        return INSTANCE;
    }

    public void handlePushMessage(@NotNull Map<String, ?> message) {
        final JSONObject push = new JSONObject(message);
        MiranaEngine.getInstance().getRuntime().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ReportManager.INSTANCE.reportStatus(push, handle(push).toString());
                } catch (JSONException e) {
                    MLog.INSTANCE.log(TAG, MLog.ERROR, "handlePushMessage failed", e);
                }
            }
        }, 0L);
    }

    private JSONObject handle(JSONObject push) throws JSONException {
        JSONObject result = new JSONObject();
        int cmd = push.optInt("int32_cmd");
        MLog.INSTANCE.log(TAG, MLog.INFO, "handlePushMessage seq = " + push.optString("str_seq") + ", cmd = " + cmd);
        switch (cmd) {
            case CMD_COLOR_LOG:
                MLog.INSTANCE.dyeingTheLog(push.optInt("int32_expire_time"), push.optInt("int32_level", MLog.VERBOSE));
                return result.put("status", 0);
            case CMD_UPLOAD_LOG:
                String day = push.optString("str_day",
                        new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
                File log = MiranaEngine.getInstance().getLog(day, push.optInt("int32_begin_hour"),
                        push.optInt("int32_end_hour", 23));
                if (log == null) {
                    return result.put("status", -1).put("data", "no log");
                }
                if (new UploadFileManager().uploadFile(log, push, null, null, null)) {
                    return result.put("status", 0);
                }
                return result.put("status", -1).put("data", "upload fail");
            default:
                return result.put("status", -1).put("data", "unknown cmd " + cmd);
        }
    }
}
