/*
 * Web-page share payload with a title, summary and target URL.
 */
package com.tencent.ttcaige.module.share.info;

public class WechatWebShareInfo extends BasicShareInfo {

    /**
     * imageUrl is not set here; only the copy constructor below fills it.
     */
    public WechatWebShareInfo(String title, String summary, String targetUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
    }

    public WechatWebShareInfo(BasicShareInfo basicShareInfo) {
        this.title = basicShareInfo.title;
        this.summary = basicShareInfo.summary;
        this.targetUrl = basicShareInfo.targetUrl;
        this.imageUrl = basicShareInfo.imageUrl;
    }
}
