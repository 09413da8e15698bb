/*
 * Base for tasks that send a report as header-only HTTP requests. Subclasses build a
 * ReportRetryCallback in doReport and pass it to report. report copies the headers and submits an
 * HttpUploadTask without a file, using that same callback, so the callback can resend on failure.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.TaskExecutor;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MessageReportTask extends Task2 {
    public static void report(ReportRetryCallback callback) {
        if (callback == null) {
            return;
        }
        String url = callback.url;
        Map headerInfoMap = callback.headers;
        // An empty header map is only logged, and no request is sent.
        if (headerInfoMap.isEmpty()) {
            Logger.error("LOGSDK_MessageReportTask", "HeaderInfoMap is empty");
        } else {
            Map headers = new HashMap();
            for (String key : (Set<String>) headerInfoMap.keySet()) {
                String value = (String) headerInfoMap.get(key);
                // Entries with null values are left out of the request.
                if (value != null) {
                    headers.put(key, value);
                }
            }
            HttpUploadTask task = new HttpUploadTask(url, null, headers, callback);
            try {
                TaskExecutor.INSTANCE.submit(task);
            } catch (SdkException2 e) {
                Logger.logThrowable("LOGSDK_MessageReportTask", e);
            }
        }
    }

    public abstract void doReport();

    @Override
    public void run() {
        doReport();
        // State 2 only means the request was queued; its HTTP result goes to the callback.
        state = 2;
    }
}
