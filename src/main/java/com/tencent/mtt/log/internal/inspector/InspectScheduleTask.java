/*
 * Delayed retry posted by FileInspector.startInspect while the SDK is not ready. When run, it
 * checks SdkLauncher.isReady once and, if ready, queues the inspection and upload through
 * inspectFileListAndReport.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.config.PluginConfig;

import java.util.List;

public class InspectScheduleTask implements Runnable
{

    public final FileInspector owner;
    public final List<String> files;
    public final PluginConfig config;
    public final String searchTag;

    public InspectScheduleTask(FileInspector owner, List<String> files,
                               PluginConfig config, String searchTag)
    {
        this.owner = owner;
        this.files = files;
        this.config = config;
        this.searchTag = searchTag;
    }

    @Override
    public void run()
    {
        // If the SDK is still not ready, the request is dropped and no further retry is posted.
        if (SdkLauncher.isReady())
        {
            FileInspector.inspectFileListAndReport(files, config, searchTag);
        }
    }
}
