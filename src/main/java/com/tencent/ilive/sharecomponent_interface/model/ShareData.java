/*
 * Holds one share's title, text, image address, target address and timestamp; the strings start
 * empty rather than null, and the timestamp starts at 0.
 */
package com.tencent.ilive.sharecomponent_interface.model;

public class ShareData {
    //主标题
    public String title         = "";
    //主内容
    public String content       = "";
    //图片地址
    public String imageUrl      = "";
    //目标地址
    public String targetUrl     = "";
    //分享时间戳
    public long timestamp;
}
