/*
 * The upload counterpart of the download task: URL and file path, retry, priority, header and
 * speed-limit settings, and progress, size and status queries.
 */
package com.tencent.pridator.idl.transfer.upload;

import com.tencent.pridator.idl.transfer.common.IRATask;

public interface IRAUploadTask extends IRATask
{
    String getUrl();
    String getFilePath();

    boolean setRetryCount(int count);
    boolean setPriority(int pri);
    int getProgress3();
    int getFileSize();
    int getStatus();
    boolean addHeader(String key, String value);
    boolean setSpeedLimit(int bytesPerSecond);
}
