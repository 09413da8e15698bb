package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;

/**
 * Stand-in for the Halley downloader SDK (outside code): hands out one Downloader, which fetches
 * files over plain HTTP.
 */
public class HalleyAgent {
    private static Downloader downloader;

    public static synchronized void init(HalleyInitParam param) {
        getDownloader(param);
    }

    public static synchronized Downloader getDownloader(HalleyInitParam param) {
        if (downloader == null) {
            downloader = new Downloader();
        }
        return downloader;
    }
}
