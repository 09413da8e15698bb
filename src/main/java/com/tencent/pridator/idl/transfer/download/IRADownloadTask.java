/*
 * A single download's contract: URL and file path, retry, priority, header and speed-limit
 * settings, and progress, size and status queries.
 */
package com.tencent.pridator.idl.transfer.download;

import com.tencent.pridator.idl.transfer.common.IRATask;

public interface IRADownloadTask extends IRATask
{
    String getUrl();
    String getFilePath();

    boolean setRetryCount(int count);
    boolean setPriority(int pri);
    int getProgress2();
    int getFileSize();
    int getStatus();
    boolean addHeader(String key, String value);
    boolean setSpeedLimit(int bytesPerSecond);
}
