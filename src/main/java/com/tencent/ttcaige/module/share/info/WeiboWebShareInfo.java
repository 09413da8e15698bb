/*
 * Web-page share payload with a title, summary, target URL and a final thumbnail Bitmap set once
 * at construction.
 */
package com.tencent.ttcaige.module.share.info;

import android.graphics.Bitmap;

public class WeiboWebShareInfo extends BasicShareInfo {
    public final Bitmap thumbnail;
    public WeiboWebShareInfo(String title, String summary, String targetUrl, Bitmap thumbnail){
        super();
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.thumbnail = thumbnail;
    }
}
