/*
 * Background task that reads the tag filter white list from the host's remote config provider. It
 * stores a set copy in SdkSettings and hands the same set to LogWriterManager.setWhiteList, which
 * rebuilds the manager's tag map. A missing provider or a null list only logs a debug reason and
 * leaves the current white list as it was.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.access.LogInterfaces.IRemoteConfigProvider;
import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadWhiteListTask implements Runnable {
    private static final String TAG = "LOGSDK_LogWriterManager";

    public final LogWriterManager manager;

    public LoadWhiteListTask(LogWriterManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String reason = null;
        // The do/while(false) lets each failed check break out to the shared reason logging below,
        // while success returns early and skips it.
        do {
            IRemoteConfigProvider configProvider = HostInfoManager.INSTANCE.getRemoteConfigProvider();
            if (configProvider == null) {
                reason = "loadRemoteBusinessWhiteList, configProvider is null";
                break;
            }

            List whiteList = configProvider.getLogTagFilterWhiteList();
            if (whiteList == null) {
                reason = "loadRemoteBusinessWhiteList, IRemoteConfigProvider, whiteList is null";
                break;
            }

            // Copying into a HashSet drops duplicate tags, and later changes to the provider's
            // list do not reach the stored set.
            Set tempSet = new HashSet(whiteList);
            Logger.debug(TAG, "loadRemoteBusinessWhiteList, IRemoteConfigProvider: whiteList: " + tempSet);
            SdkSettings.setLogTagFilterWhiteList(tempSet);
            manager.setWhiteList(tempSet);
            return;
        } while (false);

        if (reason != null) {
            Logger.debug(TAG, reason);
        }
    }
}
