package com.sina.weibo.sdk.api;

import android.net.Uri;

/**
 * Stand-in for the Weibo SDK (outside code): a local video of a share.
 */
public class VideoSourceObject {
    public Uri videoPath;
}
