/*
 * Text share payload: one constructor sets only text, and the other copies the four base fields
 * and leaves text null.
 */
package com.tencent.ttcaige.module.share.info;

public class WechatTextShareInfo extends BasicShareInfo {
    public String text;
    public WechatTextShareInfo(String text) {
        this.text = text;
    }

    public WechatTextShareInfo(BasicShareInfo basicShareInfo) {
        this.title = basicShareInfo.title;
        this.summary = basicShareInfo.summary;
        this.targetUrl = basicShareInfo.targetUrl;
        this.imageUrl = basicShareInfo.imageUrl;
    }
}
