/*
 * Sends one outsource log upload labelled with the stored short code. The code is read when the
 * task runs, so clearing it after doUpload queued the task stops the upload. The task builds an
 * UploadSetting of log type 10 with fixed extra parameters plus the code, and passes it to
 * Logs.uploadLogsWithCallback with no callback.
 */
package com.tencent.mtt.log.plugin.outsource;

import android.text.TextUtils;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public final class UploadTask implements Runnable {

    @Override
    public void run() {
        final String shortCode = OutSourcePlugin.readShortCode();
        // A cleared code is stored as an empty string, and TextUtils.isEmpty catches it along with
        // null.
        if (TextUtils.isEmpty(shortCode)) {
            Logger.error("LOGSDK_OutSourcePlugin", "doUpload, outSourceInfo is null, return");
            return;
        }

        UploadSetting setting = new UploadSetting();
        setting.setLogType(10);

        Map<String, String> params = new HashMap<String, String>();
        params.put("ft_name", "outsource");
        params.put("module", "statis");
        params.put("code_type", "Unknown");
        params.put("outsource_shortcode", shortCode);

        setting.setTag("outsource_upload");
        setting.setExtraParams(params);

        Logs.uploadLogsWithCallback(setting, null);
        Logger.debug("LOGSDK_OutSourcePlugin", "doUpload, params: " + params.toString());
    }
}
