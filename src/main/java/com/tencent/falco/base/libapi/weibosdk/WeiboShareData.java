package com.tencent.falco.base.libapi.weibosdk;

/**
 * 微博分享内容
 */
public class WeiboShareData {
    public String title;
    public String content;
    public String targetUrl;
    public String imageUrl;
}
