/*
 * Reports the outcome of a log command. It packs host identity and the PluginConfig's command
 * source, search tag, file size and result into a header map. It then sends the map through
 * MessageReportTask, with one retry on failure.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.config.PluginConfig;

import java.util.HashMap;
import java.util.Map;

public class ClientTrackerTask extends MessageReportTask {
    public final PluginConfig config;

    public ClientTrackerTask(PluginConfig config) {
        this.config = config;
    }

    @Override
    public void doReport() {
        String url = "https://logs.example/debugupload";
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("guid", HostInfoManager.INSTANCE.getGuidWithUserId());
        headerMap.put("project", HostInfoManager.INSTANCE.getPackageName());
        headerMap.put("type", "logsdk_client_tracker");
        headerMap.put("version", HostInfoManager.INSTANCE.getVersion());
        // The whole config is also sent as its toString text; any null value, such as a missing
        // resultMsg, is dropped by report.
        headerMap.put("message", config.toString());
        headerMap.put("cmdfrom", String.valueOf(config.cmdFrom));
        headerMap.put("cmdfilter", config.searchTag);
        headerMap.put("filesize", String.valueOf(config.fileSize));
        headerMap.put("resultcode", String.valueOf(config.resultCode));
        headerMap.put("resultmsg", config.resultMsg);

        report(new ReportRetryCallback(url, headerMap));
    }
}
