package com.tencent.halley.downloader;

/**
 * Stand-in for the Halley downloader SDK (outside code): task priority, mapped to thread priority.
 */
public enum DownloaderTaskPriority {
    LOW, NORMAL, HIGH, URGENT
}
