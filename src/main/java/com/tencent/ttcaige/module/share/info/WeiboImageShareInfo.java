/*
 * Image share payload whose text, Bitmap and image paths are final, so they are set once in the
 * constructor and cannot be reassigned.
 */
package com.tencent.ttcaige.module.share.info;

import android.graphics.Bitmap;

public class WeiboImageShareInfo extends BasicShareInfo {
    public final String text;
    public final Bitmap bitmap;
    public final String[] imagePaths;

    public WeiboImageShareInfo(String text, Bitmap bitmap, String[] imagePaths) {
        super();
        this.text = text;
        this.bitmap = bitmap;
        this.imagePaths = imagePaths;
    }
}
