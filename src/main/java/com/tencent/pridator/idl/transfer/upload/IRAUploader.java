/*
 * Starts and stops an uploader, sets its proxy and creates upload tasks that report to a state
 * listener.
 */
package com.tencent.pridator.idl.transfer.upload;

import com.tencent.pridator.idl.transfer.common.IRATaskStateListener;

public interface IRAUploader
{
    void start();
    void stop();

    void setProxy(String url, String bypass);

    IRAUploadTask createTask(String url, String filePath, IRATaskStateListener listener);
}
