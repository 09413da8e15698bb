package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the Weibo SDK (outside code): several local images of a share.
 */
public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
