package com.tencent.falco.base.libapi.wxsdk;

/**
 * 微信分享内容
 */
public class WxShareData {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public byte[] imageData;
    public int imageResId;
    public String musicUrl;
    public boolean shareBigImage;
}
