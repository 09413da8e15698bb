/*
 * Callback that resends a failed report once; it keeps the url and headers needed to rebuild the
 * request and counts retries atomically.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.TaskCallback;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.PluginHolder;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportRetryCallback implements TaskCallback {
    public final String url;
    public final Map headers;
    public final AtomicInteger retryCount = new AtomicInteger(0);

    public ReportRetryCallback(String url, Map headers) {
        this.url = (String) PluginHolder.checkNotNull(url);
        this.headers = (Map) PluginHolder.checkNotNull(headers);
    }

    @Override
    public void onTaskDone(Task2 task, int state, String msg) {
        // Any state other than 2 triggers a resend while retryCount is 0; the count then becomes
        // 1, so a second failure on this same callback stops there.
        if (state != 2 && retryCount.get() < 1) {
            retryCount.incrementAndGet();
            MessageReportTask.report(this);
            Logger.debug("LOGSDK_MessageReportCallback", "onTaskCallBack, retry: " + retryCount);
        }
    }

}
