// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta; the served AAR calls its servers).
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String msg);
}
