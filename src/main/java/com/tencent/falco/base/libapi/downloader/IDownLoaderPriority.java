/*
 * Download priorities, rising from 1 (low) to 4 (urgent), for DownLoaderInterface.download.
 */
package com.tencent.falco.base.libapi.downloader;

/**
 * 文件的优先级
 */
public interface IDownLoaderPriority {
    public final static int PRIORITY_LOW = 1;
    public final static int PRIORITY_MEDIUM = 2;
    public final static int PRIORITY_HIGH = 3;
    public final static int PRIORITY_URGENT = 4;
}
