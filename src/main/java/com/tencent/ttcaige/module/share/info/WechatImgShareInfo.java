/*
 * Image share payload holding a Bitmap and image paths, or, through the copy constructor, only the
 * four base text and URL fields.
 */
package com.tencent.ttcaige.module.share.info;

import android.graphics.Bitmap;

public class WechatImgShareInfo extends BasicShareInfo {
    public Bitmap bitmap;
    public String[] imagePaths;
    public WechatImgShareInfo(Bitmap bitmap, String[] imagePaths) {
        this.bitmap = bitmap;
        this.imagePaths = imagePaths;
    }

    /**
     * bitmap and imagePaths stay null here.
     */
    public WechatImgShareInfo(BasicShareInfo basicShareInfo) {
        this.title = basicShareInfo.title;
        this.summary = basicShareInfo.summary;
        this.targetUrl = basicShareInfo.targetUrl;
        this.imageUrl = basicShareInfo.imageUrl;
    }
}
