/*
 * Background job that logs the inspection tree for the given paths up to config.maxDepth. It then
 * asks Logs to upload with searchTag, config.logType and "#FILEINSPECTOR" as the tag filter,
 * passing no callback.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.internal.config.PluginConfig;

import java.util.List;

public final class InspectReportTask implements Runnable
{

    public final List<String> files;
    public final PluginConfig config;
    public final String searchTag;

    public InspectReportTask(List<String> files, PluginConfig config, String tag)
    {
        this.files = files;
        this.config = config;
        this.searchTag = tag;
    }

    @Override
    public void run()
    {
        // The upload is requested only after the inspection lines have been logged.
        FileInspector.inspectFileList(files, config.maxDepth);
        UploadSetting setting = new UploadSetting();
        setting.setTag(searchTag);
        setting.setLogType(config.logType);
        setting.setTagFilters(new String[]{"#FILEINSPECTOR"});
        Logs.uploadLogsWithCallback(setting, null);
    }
}
