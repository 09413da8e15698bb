/*
 * Starts and stops a downloader, sets its proxy and creates download tasks that report to a state
 * listener.
 */
package com.tencent.pridator.idl.transfer.download;

import com.tencent.pridator.idl.transfer.common.IRATaskStateListener;

public interface IRADownloader
{
    void start();
    void stop();

    void setProxy(String url, String bypass);

    IRADownloadTask createTask(String url, String filePath, IRATaskStateListener listener);
}
