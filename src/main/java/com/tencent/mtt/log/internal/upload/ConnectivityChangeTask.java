/*
 * Handles one connectivity broadcast on the upload manager's worker. On wifi, it starts an upload
 * round only if more than a minute has passed since the last wifi-triggered round. A non-wifi
 * change is only logged, and any other intent action is ignored.
 */
package com.tencent.mtt.log.internal.upload;

import android.content.Intent;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.NetworkUtil;

public class ConnectivityChangeTask implements Runnable {
    public final Intent intent;
    public final UploadManager manager;

    public ConnectivityChangeTask(UploadManager uploadManager, Intent intent) {
        this.manager = uploadManager;
        this.intent = intent;
    }

    @Override
    public void run() {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(this.intent.getAction())) {
            if (NetworkUtil.isWifi(AppContext.getContext())) {
                long currentTimeMillis = System.currentTimeMillis();
                // The shared timestamp throttles wifi triggers to one per 60000 ms; with the last
                // trigger at 100000, a change at 160000 is ignored and one at 160001 triggers and
                // becomes the new reference.
                if (currentTimeMillis - UploadManager.getLastWifiTriggerTime() > 60000) {
                    Logger.debug("LOGSDK_UploadManager", "onReceive, wifi.");
                    UploadManager.setLastWifiTriggerTime(currentTimeMillis);
                    UploadManager.triggerUploadFor(this.manager);
                    return;
                }
                return;
            }
            Logger.debug("LOGSDK_UploadManager", "onReceive, None-wifi.");
        }
    }
}
