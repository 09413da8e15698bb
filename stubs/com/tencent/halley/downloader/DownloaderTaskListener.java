package com.tencent.halley.downloader;

/**
 * Stand-in for the Halley downloader SDK (outside code): task events. Subloop calls come on the
 * download thread, Mainloop calls on the main thread.
 */
public interface DownloaderTaskListener {
    void onTaskStartedSubloop(DownloaderTask task);

    void onTaskStartedMainloop(DownloaderTask task);

    void onTaskDetectedSubloop(DownloaderTask task);

    void onTaskDetectedMainloop(DownloaderTask task);

    void onTaskReceivedSubloop(DownloaderTask task);

    void onTaskReceivedMainloop(DownloaderTask task);

    void onTaskPendingMainloop(DownloaderTask task);

    void onTaskPausedSubloop(DownloaderTask task);

    void onTaskPausedMainloop(DownloaderTask task);

    void onTaskFailedSubloop(DownloaderTask task);

    void onTaskFailedMainloop(DownloaderTask task);

    void onTaskCompletedSubloop(DownloaderTask task);

    void onTaskCompletedMainloop(DownloaderTask task);
}
